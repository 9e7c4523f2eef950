/*
 * A booking form for an open lab slot. It takes a LabQuery and a user id from its arguments and
 * shows the course and room names. The user picks a week, a weekday and a lesson period from lists
 * built out of the query's comma-separated values, and each pick field can be filled only through
 * a list dialog. After confirmation, the digits are taken back out of the picked labels and posted
 * with the user id and room name. A reply whose error flag is false closes the page, and in either
 * case the server's result text is shown as a toast.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivomex.app.mcvstc.R;
import com.mivomex.app.mcvstc.base.BaseBackFragment;
import com.mivomex.app.mcvstc.bean.LabQuery;
import com.mivomex.app.mcvstc.network.http.NetException;
import com.mivomex.app.mcvstc.network.http.NetHttpUtil;
import com.mivomex.app.mcvstc.network.http.NetJsonReqHandler;
import com.mivomex.app.mcvstc.util.ToastUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderLabRequestFragment extends BaseBackFragment{
    /**
     * Bundle keys under which newInstance stores the lab item and the user id, and from which
     * onCreate reads them back.
     */
    private static final String ARG_ITEM = "arg_item";
    private static final String ARG_ITEM_ID = "arg_item_id";

    private Toolbar mToolbar;
    private TextView mLabName;
    private TextView mLabRoom;
    private EditText mOrderWeekNumber;
    private EditText mOrderWeekday;
    private EditText mOrderArea;
    private Button mOrderBtn;

    private int mUserID;

    private LabQuery mLabQuery;

    /**
     * The fragment depends on being built here, because onCreate reads both argument keys and
     * nothing else sets mLabQuery or mUserID.
     */
    public static OrderLabRequestFragment newInstance(LabQuery item, int userID) {
        Bundle args = new Bundle();
        OrderLabRequestFragment fragment = new OrderLabRequestFragment();
        args.putParcelable(ARG_ITEM, item);
        args.putInt(ARG_ITEM_ID,userID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLabQuery = getArguments().getParcelable(ARG_ITEM);
        mUserID = getArguments().getInt(ARG_ITEM_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second_lab_request, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {

        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolbar.setTitle("开放实验预约");
        initToolbarNav(mToolbar);

        mLabName = (TextView)view.findViewById(R.id.order_labname);
        mLabRoom = (TextView)view.findViewById(R.id.order_labroom);
        mOrderWeekNumber = (EditText) view.findViewById(R.id.order_weeknumber);
        mOrderWeekday = (EditText) view.findViewById(R.id.order_weekday);
        mOrderArea = (EditText)view.findViewById(R.id.order_area);
        mOrderBtn = (Button)view.findViewById(R.id.order_btn);

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // The room text shown here is the same text that sendRequest later posts as labroomName.
        mLabName.setText(mLabQuery.getCourseName());
        mLabRoom.setText(mLabQuery.getLabRoomName());

        // TYPE_NULL blocks keyboard input, so the field only ever holds a label written by
        // createDialog. That keeps it in the form that fetchNumberFromString expects.
        mOrderWeekNumber.setInputType(InputType.TYPE_NULL);
        mOrderWeekNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The first focus gain opens the list at once. A tap on a field that already has
                // focus causes no new focus change, so the click listener set here reopens the
                // list on later taps. It is set again on each focus gain.
                if(hasFocus){
                    createDialog(getArrayOfWeekNumber(mLabQuery.getWeekNumber()),mOrderWeekNumber);

                    mOrderWeekNumber.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            createDialog(getArrayOfWeekNumber(mLabQuery.getWeekNumber()),mOrderWeekNumber);
                        }
                    });

                }
            }
        });

        mOrderWeekday.setInputType(InputType.TYPE_NULL);
        mOrderWeekday.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    createDialog(getArrayOfWeekDay(mLabQuery.getWeekDay()),mOrderWeekday);
                    mOrderWeekday.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            createDialog(getArrayOfWeekDay(mLabQuery.getWeekDay()),mOrderWeekday);
                        }
                    });
                }
            }
        });

        mOrderArea.setInputType(InputType.TYPE_NULL);
        mOrderArea.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // Lesson periods come from getLessonNumber and are labelled by getArrayOfArea.
                    createDialog(getArrayOfArea(mLabQuery.getLessonNumber()),mOrderArea);
                    mOrderArea.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            createDialog(getArrayOfArea(mLabQuery.getLessonNumber()),mOrderArea);
                        }
                    });
                }
            }
        });


        mOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive button sends. No field is checked first, so a field left
                // unpicked is posted as an empty string.
                new AlertDialog.Builder(_mActivity).setTitle("继续提示").setMessage("确定预约这个时间段吗？").setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendRequest();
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
     * Builds the request body. Each pick is reduced to its digits; for example, "第3周" becomes "3"
     * and "第10节课" becomes "10". The room is read back from the label, not from mLabQuery.
     */
    private void sendRequest(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("userid",mUserID);
        params.put("labroomName",mLabRoom.getText().toString());
        params.put("WeekNumber", fetchNumberFromString(mOrderWeekNumber.getText().toString()));
        params.put("WeekDay", fetchNumberFromString(mOrderWeekday.getText().toString()));
        params.put("chooseKjs",fetchNumberFromString(mOrderArea.getText().toString()));

        sendOrderRequest(params);
        // Prints the three extracted numbers to standard output after the post call has been made.
        System.out.println(fetchNumberFromString(mOrderWeekNumber.getText().toString()));
        System.out.println(fetchNumberFromString(mOrderWeekday.getText().toString()));
        System.out.println(fetchNumberFromString(mOrderArea.getText().toString()));
    }

    /**
     * 发送预约请求
     */
    private void sendOrderRequest(HashMap<String,Object> params){
        // Endpoint that adds a lab booking; params become the body of an HTTPS POST.
        final String url = "https://203.0.113.10/api/Interface/AddYuYue";
        NetHttpUtil.newHttpsIntance(getContext()).httpsPost(getContext(), url, params, new NetJsonReqHandler(params) {

            @Override
            public void ReqYes(Object reqObject, String content) {
                // The reply is JSON with a boolean "error" and a text "result". The result text is
                // shown in both branches, and only a false error flag leaves the page through
                // pop().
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
                // A failed request shows a fixed network-failure message and keeps the form open,
                // so the user can try again.
                ToastUtils.showToast(_mActivity,"网络请求失败");
            }
        });
    }


    /**
     * 周次列表
     */
    private String[] getArrayOfWeekNumber(String string){
        // Splits on commas and wraps each value, so "1,3,5" gives 第1周, 第3周 and 第5周. An empty
        // string gives one entry with no number, because split returns the whole input when there
        // is no comma.
        String[] str = string.split(",");
        for(int i=0;i<str.length;i++){
            str[i] = "第" + str[i] + "周";
        }
        return str;
    }

    /**
     * 周几列表
     */
    private String[] getArrayOfWeekDay(String string){
        // Prefixes each comma-separated value, so "1,2" gives 周1 and 周2; the digits are recovered
        // later by fetchNumberFromString.
        String[] str = string.split(",");
        for(int i=0;i<str.length;i++){
            str[i] = "周" + str[i];
        }
        return str;
    }

    /**
     * 几节课列表
     */
    private String[] getArrayOfArea(String string){
        // Wraps each comma-separated value, so "1,2" gives 第1节课 and 第2节课.
        String[] str = string.split(",");
        for(int i=0;i<str.length;i++){
            str[i] = "第" + str[i] + "节课";
        }
        return str;
    }

    /**
     * 创建弹出选择的框
     */
    private void createDialog(final String[] str,final EditText editText){
        // str and editText are final so the item callback can use them. which is the index of the
        // tapped row, so the field receives exactly the label that was shown.
        new AlertDialog.Builder(_mActivity).setItems(str, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editText.setText(str[which]);
            }
        }).show();
    }

    /**
     * 提取出字符串中的数字
     */
    private String fetchNumberFromString(String string){
        // Deletes every character outside 0-9 and keeps the rest in order, so "第12周" yields "12".
        // Text holding two numbers would have them joined, and text holding none yields an empty
        // string.
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(string);
        return m.replaceAll("").trim();
    }
}
