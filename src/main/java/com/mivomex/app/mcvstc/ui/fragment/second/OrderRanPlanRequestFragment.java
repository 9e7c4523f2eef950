/*
 * Lets a user request a new virtual-simulation booking for a start and an end time, using the user
 * id passed in the arguments. Neither time field accepts typing; each opens the DialogUtils
 * date-time picker on focus and on later taps. The order button asks for confirmation, checks that
 * both times are set and that the start does not sort after the end, and only then posts the user
 * id and both time texts. A reply whose error flag is false closes the page, and the result text
 * is shown either way.
 */
package com.mivomex.app.mcvstc.ui.fragment.second;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivomex.app.mcvstc.R;
import com.mivomex.app.mcvstc.base.BaseBackFragment;
import com.mivomex.app.mcvstc.network.http.NetException;
import com.mivomex.app.mcvstc.network.http.NetHttpUtil;
import com.mivomex.app.mcvstc.network.http.NetJsonReqHandler;
import com.mivomex.app.mcvstc.util.DialogUtils;
import com.mivomex.app.mcvstc.util.ToastUtils;

import java.util.HashMap;

public class OrderRanPlanRequestFragment extends BaseBackFragment {
    /**
     * Bundle key for the user id, written by newInstance and read in onCreate.
     */
    private static final String ARG_ITEM_ID = "arg_item_id";

    private Toolbar mToolbar;
    private EditText mOrderStart;
    private EditText mOrderEnd;
    private Button mOrderBtn;

    private int mUserID;

    /**
     * Only the user id is passed in, because the times are chosen on this page.
     */
    public static OrderRanPlanRequestFragment newInstance(int userID) {
        Bundle args = new Bundle();
        OrderRanPlanRequestFragment fragment = new OrderRanPlanRequestFragment();
        args.putInt(ARG_ITEM_ID,userID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserID = getArguments().getInt(ARG_ITEM_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second_order_request, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {

        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolbar.setTitle("申请新的预约");
        initToolbarNav(mToolbar);
        mOrderStart = (EditText)view.findViewById(R.id.order_start);
        mOrderEnd = (EditText)view.findViewById(R.id.order_end);
        mOrderBtn = (Button)view.findViewById(R.id.order_btn);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        //设置监听
        mOrderStart.setInputType(InputType.TYPE_NULL);
        mOrderEnd.setInputType(InputType.TYPE_NULL);

        mOrderStart.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The first focus gain opens the picker. The click listener set here reopens it on
                // taps made while the field is already focused, since those cause no new focus
                // change.
                if(hasFocus){
                    DialogUtils.showDateTimePickerDialog(_mActivity, mOrderStart);
                    mOrderStart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils.showDateTimePickerDialog(_mActivity, mOrderStart);
                        }
                    });
                }
            }
        });

        mOrderEnd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // Same focus-then-click pattern as the start field, writing into the end
                    // field.
                    DialogUtils.showDateTimePickerDialog(_mActivity, mOrderEnd);
                    mOrderEnd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils.showDateTimePickerDialog(_mActivity, mOrderEnd);
                        }
                    });
                }
            }
        });

        mOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(_mActivity).setTitle("继续提示").setMessage("确定预约这个时间段吗？").setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The checks run only after the user confirms. Both fields must hold text
                        // before any ordering check is made.
                        if(mOrderStart.getText().toString().isEmpty()||mOrderEnd.getText().toString().isEmpty()){
                            ToastUtils.showToast(_mActivity,"请选择开始时间和结束时间");
                        }else if(mOrderStart.getText().toString().compareTo(mOrderEnd.getText().toString())>0){
                            ToastUtils.showToast(_mActivity,"开始时间大于结束时间，请重新选择");
                        }else {
                            sendRequest();
                        }
                    }
                }).setNegativeButton("取消",null).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posts the times as the picker's text, without parsing, alongside the user id under the key
     * "UserID".
     */
    private void sendRequest(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("UserID",mUserID);
        params.put("startTime",mOrderStart.getText().toString());
        params.put("endTime",mOrderEnd.getText().toString());
        sendOrderRequest(params);
    }

    /**
     * 发送预约请求
     */
    private void sendOrderRequest(HashMap<String,Object> params){
        // Endpoint that adds a simulation booking; params become the body of an HTTPS POST.
        final String url = "https://203.0.113.10/api/Interface/SendVirtualSimulationAppointment";
        NetHttpUtil.newHttpsIntance(getContext()).httpsPost(getContext(), url, params, new NetJsonReqHandler(params) {
            @Override
            public void ReqYes(Object reqObject, String content) {
                // The reply is JSON with a boolean "error" and a text "result". The result text is
                // shown in both branches, and only a false flag leaves the page through pop().
                JSONObject jsonObject = JSON.parseObject(content);
                Boolean isError = jsonObject.getBoolean("error");
                String str = jsonObject.getString("result");
                if(!isError){
                    ToastUtils.showToast(_mActivity,str);
                    pop();
                }else
                    ToastUtils.showToast(_mActivity,str);
            }

            @Override
            public void ReqNo(Object reqObject, NetException slException) {
                // A failed request keeps the form and its picked times, and shows a fixed
                // network-failure message.
                ToastUtils.showToast(_mActivity,"网络请求失败");
            }
        });
    }



}
