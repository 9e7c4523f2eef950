/*
 * Shows one IUV simulation booking, passed in as a RanPlan, and lets the user cancel it. onCreate
 * reads the plan from the arguments. onLazyInitView fills the id, state and times from the plan
 * and the author from the stored user name. The cancel button asks for confirmation and then posts
 * the plan's id. Only a result text equal to one exact success string closes the page. The
 * soft-input mode is switched to resize once the enter animation ends and back to pan on destroy.
 */
package com.mivomex.app.mcvstc.ui.fragment.second;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivomex.app.mcvstc.R;
import com.mivomex.app.mcvstc.base.BaseBackFragment;
import com.mivomex.app.mcvstc.bean.RanPlan;
import com.mivomex.app.mcvstc.network.http.NetException;
import com.mivomex.app.mcvstc.network.http.NetHttpUtil;
import com.mivomex.app.mcvstc.network.http.NetJsonReqHandler;
import com.mivomex.app.mcvstc.util.ToastUtils;

import java.util.HashMap;

public class OrderRanPlanDetailFragment extends BaseBackFragment {
    /**
     * Bundle key shared by newInstance and onCreate for the RanPlan.
     */
    private static final String ARG_ITEM = "arg_item";

    private Toolbar mToolbar;
    private TextView mOrderID;
    private TextView mOrderAuthor;
    private TextView mOrderState;
    private TextView mOrderStart;
    private TextView mOrderEnd;
    private Button mCancel;

    private RanPlan mRanPlan;

    public static OrderRanPlanDetailFragment newInstance(RanPlan item) {
        OrderRanPlanDetailFragment fragment = new OrderRanPlanDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ITEM, item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRanPlan = getArguments().getParcelable(ARG_ITEM);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second_iuv_detail, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {

        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolbar.setTitle("IUV仿真预约详情");
        initToolbarNav(mToolbar);

        mOrderID = (TextView)view.findViewById(R.id.me_order_id);
        mOrderAuthor = (TextView) view.findViewById(R.id.me_order_author);
        mOrderState = (TextView)view.findViewById(R.id.me_order_state);
        mOrderStart = (TextView)view.findViewById(R.id.me_order_start);
        mOrderEnd = (TextView)view.findViewById(R.id.me_order_end);
        mCancel = (Button) view.findViewById(R.id.order_cancel);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // Appending "" turns the id into a String. If the id is an int, setText would otherwise
        // treat it as a string resource id.
        mOrderID.setText(mRanPlan.getID()+"");
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(_mActivity);
        // The author is the user name saved under "myUserName" in the default shared preferences,
        // or empty if none was saved. It is not read from the plan.
        mOrderAuthor.setText(sp.getString("myUserName",""));
        mOrderState.setText(mRanPlan.getEnable());
        mOrderStart.setText(mRanPlan.getStartTime());
        mOrderEnd.setText(mRanPlan.getEndTime());

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel request is sent only from the dialog's positive button; the negative
                // button just dismisses the dialog.
                new AlertDialog.Builder(_mActivity).setTitle("继续提示").setMessage("确定要取消这个预约吗？").setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendRequest();
                    }
                }).setNegativeButton("取消",null).show();
            }
        });
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // While this page is shown, the window resizes to make room for the keyboard.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the onEnterAnimationEnd setting by restoring pan mode, then hides the keyboard as
        // the page goes away.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        hideSoftInput();

    }

    private void sendRequest(){
        HashMap<String,Object> params = new HashMap<>();
        // The booking is identified to the server only by its id, under the key "Id".
        params.put("Id",mRanPlan.getID());
        sendCancelRequest(params);
    }

    private void sendCancelRequest(HashMap<String,Object> params){
        final String url = "https://203.0.113.10/api/Interface/SendVirtualSimulationAppointmentCancel";
        NetHttpUtil.newHttpsIntance(getContext()).httpsPost(getContext(), url, params, new NetJsonReqHandler(params) {
            @Override
            public void ReqYes(Object reqObject, String content){
                JSONObject jsonObject = JSON.parseObject(content);
                String str = jsonObject.getString("result");
                // Success is judged by exact equality with one result text, not by an error flag.
                // Any other text, including different wording of success, shows the failure toast
                // and keeps the page open.
                if(str.equals("取消成功")){
                    ToastUtils.showToast(_mActivity,"取消预约成功");
                    pop();
                }
                else
                    ToastUtils.showToast(_mActivity,"取消预约失败");
            }

            @Override
            public void ReqNo(Object reqObject, NetException slException) {
                // A failed request leaves the booking page open and shows a fixed network-failure
                // message.
                ToastUtils.showToast(_mActivity,"网络请求失败");
            }
        });
    }
}
