/*
 * Displays one open-lab booking passed in as a Parcelable and lets the user cancel it. The
 * arguments are read in onCreate, the views are bound in onCreateView and they are filled in
 * onLazyInitView. The week number and weekday are joined into one line, and the comma-separated
 * lesson list becomes a "第…节课" line with its first segment dropped. A cancel goes through a
 * confirmation dialog and then posts the booking id, and the screen closes only when the server's
 * "result" equals "取消成功".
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
import com.mivomex.app.mcvstc.bean.LabOrder;
import com.mivomex.app.mcvstc.network.http.NetException;
import com.mivomex.app.mcvstc.network.http.NetHttpUtil;
import com.mivomex.app.mcvstc.network.http.NetJsonReqHandler;
import com.mivomex.app.mcvstc.util.ToastUtils;

import java.util.HashMap;

/**
 * 开放实验预约详情
 * 注意：id——预约id
 */
public class OrderLabDetailFragment extends BaseBackFragment {

    private static final String ARG_ITEM = "arg_item";

    private Toolbar mToolbar;
    private TextView mOrderID;
    private TextView mOrderAuthor;
    private TextView mOrderState;
    private TextView mOrderLabID;
    private TextView mOrderTime;
    private TextView mOrderArea;
    private Button mCancel;

    /**
     * Booking read from the arguments in onCreate. Every displayed field and the cancel request
     * read from it.
     */
    private LabOrder mLab;

    public static OrderLabDetailFragment newInstance(LabOrder lab) {
        OrderLabDetailFragment fragment = new OrderLabDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_ITEM, lab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLab = getArguments().getParcelable(ARG_ITEM);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second_lab_detail, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolbar.setTitle("开放实验预约详情");
        initToolbarNav(mToolbar);
        mOrderID = (TextView) view.findViewById(R.id.me_order_id);
        mOrderAuthor = (TextView) view.findViewById(R.id.me_order_author);
        mOrderState = (TextView) view.findViewById(R.id.me_order_state);
        mOrderLabID = (TextView) view.findViewById(R.id.me_order_lab_id);
        // The views with the start and end IDs are reused here to show the week/day line and the
        // lesson line.
        mOrderTime = (TextView) view.findViewById(R.id.me_order_start);
        mOrderArea = (TextView) view.findViewById(R.id.me_order_end);
        mCancel = (Button) view.findViewById(R.id.order_cancel);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Appending "" turns the id into text, so setText does not take the int as a string
        // resource ID.
        mOrderID.setText(mLab.getId() + "");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_mActivity);
        mOrderAuthor.setText(prefs.getString("myUserName", ""));
        mOrderState.setText(mLab.getState());
        mOrderLabID.setText(mLab.getLabRoomName());
        // For example, week 5 and weekday 3 produce "第5周，周3".
        mOrderTime.setText("第" + mLab.getWeekNumber() +"周，周" + mLab.getWeekDay());
        // Example: "3,1,2" splits into ["3","1","2"], and the loop from index 1 gives "1,2", shown
        // as "第1,2节课". With a single segment the loop does not run and the text becomes "第节课".
        String[] lessons = mLab.getLessonNumber().split(",");
        String lessonText = "";
        // 从第二段开始拼接课程节数
        for (int i = 1; i < lessons.length; i++) {
            // Only the last segment gets no trailing comma, so the joined text never ends with
            // one.
            if (i == (lessons.length - 1)) {
                lessonText += lessons[i];
            } else {
                lessonText += (lessons[i] + ",");
            }
        }
        mOrderArea.setText("第" + lessonText + "节课");

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(_mActivity)
                        .setTitle("继续提示")
                        .setMessage("确定要取消这个预约吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendRequest();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // 入栈动画结束时,输入法弹出时调整布局大小
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); // 关闭界面时恢复平移模式并隐藏软键盘
        hideSoftInput();
    }

    /**
     * Sends a single key, "id", holding the booking's id.
     */
    private void sendRequest() {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("id", mLab.getId());

        sendCancelRequest(params);
    }

    private void sendCancelRequest(final HashMap<String, Object> params) {
        String url = "https://203.0.113.10/api/Interface/CancelLabYueyue";
        // ReqYes parses the response text as JSON. ReqNo only shows a generic network-failure
        // toast.
        NetHttpUtil.newHttpsIntance(getContext()).httpsPost(getContext(), url, params, new NetJsonReqHandler(params) {
            @Override
            public void ReqYes(Object reqObject, String content) {
                JSONObject jsonObject = JSON.parseObject(content);
                String result = jsonObject.getString("result");
                // Success is decided by exact text equality with "取消成功", and any other text counts
                // as failure. On success pop leaves this screen.
                if (result.equals("取消成功")) {
                    ToastUtils.showToast(_mActivity, "取消预约成功");
                    pop();
                } else {
                    ToastUtils.showToast(_mActivity, "取消预约失败");
                }
            }

            @Override
            public void ReqNo(Object reqObject, NetException exception) {
                ToastUtils.showToast(_mActivity, "网络请求失败");
            }
        });
    }
}
