/*
 * Collects account details for a new user and posts them to the register endpoint. The sex field
 * opens a two-choice dialog when it gains focus instead of taking typed input. Pressing register
 * checks that the two passwords match before sending. The reply's result string selects one of
 * three toasts, and only the success case closes the fragment with pop.
 */
package com.mivomex.app.mcvstc.ui.fragment.fourth;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivomex.app.mcvstc.R;
import com.mivomex.app.mcvstc.base.BaseBackFragment;
import com.mivomex.app.mcvstc.network.http.NetException;
import com.mivomex.app.mcvstc.network.http.NetHttpUtil;
import com.mivomex.app.mcvstc.network.http.NetJsonReqHandler;
import com.mivomex.app.mcvstc.util.ToastUtils;

import java.util.HashMap;

public class MeRegisterFragment extends BaseBackFragment {
    private Toolbar mToolbar;
    private EditText mUsername;
    private EditText mPasswd;
    private EditText mPasswdConfirm;
    private EditText mPersonName;
    private EditText mPhone;
    private EditText mSex;
    private Button mBtnRegister;

    /**
     * Stores an empty bundle, so getArguments is non-null even though no argument is read.
     */
    public static MeRegisterFragment newInstance() {

        MeRegisterFragment fragment = new MeRegisterFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must define every EditText and the button looked up in initView.
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolbar.setTitle("注册");
        initToolbarNav(mToolbar);

        mUsername = (EditText) view.findViewById(R.id.et_account);
        mPasswd = (EditText) view.findViewById(R.id.et_password);
        mPasswdConfirm = (EditText) view.findViewById(R.id.et_password_confirm);
        mPersonName = (EditText) view.findViewById(R.id.et_real_name);
        mPhone = (EditText) view.findViewById(R.id.et_phone);
        mSex = (EditText) view.findViewById(R.id.et_sex);

        mBtnRegister = (Button) view.findViewById(R.id.btn_register);
        // Fires on each focus gain, so returning focus to the field opens the dialog again.
        mSex.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The chosen label is copied into the field as its text, and that text is sent
                    // as the sex value.
                    final String[] str = {"男","女"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
                    builder.setItems(str, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // which is the index of the tapped option in str, so 0 gives the first
                            // label and 1 the second.
                            mSex.setText(str[which]);
                        }
                    }).show();
                }
            }
        });

        // Opens the keyboard on the account field as soon as the view is built.
        showSoftInput(mUsername);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Listener is attached in lazy init, like the other fragments in this package.
        mBtnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mUsername.getText().toString();
                String password = mPasswd.getText().toString();
                String passwordConfirm = mPasswdConfirm.getText().toString();
                String realName = mPersonName.getText().toString();
                String phone = mPhone.getText().toString();
                String sex = mSex.getText().toString();

                // Only the password pair is checked; name, real name, phone and sex are sent as
                // typed, including empty strings.
                if (password.equals(passwordConfirm)) {
                    HashMap<String, Object> params = new HashMap<>();
                    // Key names and casing must match what the Register endpoint reads.
                    params.put("userName",name);
                    params.put("realName",realName);
                    params.put("pwd",password);
                    params.put("phone",phone);
                    params.put("sex",sex);

                    sendRequest(params);
                }else {
                    ToastUtils.showToast(_mActivity,"两次密码不一致，请重新输入");
                }

            }
        });

    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 在Destroy时候，设置回pan模式（避免影响返回的那个Fragment）
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // 隐藏输入法
        hideSoftInput();
    }

    private void sendRequest(HashMap<String,Object> params) {
        // Register endpoint; the params map is sent as the POST body.
        String url = "https://203.0.113.10/api/Interface/Register";

        NetHttpUtil.newHttpsIntance(getContext()).httpsPost(getContext(),
                url,
                params,
                new NetJsonReqHandler(params) {
                    @Override
                    public void ReqYes(Object reqObject, String content) {
                        JSONObject jsonObject = JSON.parseObject(content);
                        // Here result is a single string, unlike the array reply in the password
                        // screen.
                        String result = jsonObject.getString("result");
                        // Each branch needs an exact match, punctuation included; unknown replies
                        // produce no toast.
                        if (result.equals("注册成功!")) {
                            ToastUtils.showToast(_mActivity,"注册成功，请登录");

                            // pop closes the screen only after a successful registration, leaving
                            // the form open for the failure cases.
                            pop();
                        }else if (result.equals("注册失败!")) {
                            ToastUtils.showToast(_mActivity,"注册失败，请重新注册");

                        }else if (result.equals("账户名已存在!")) {
                            ToastUtils.showToast(_mActivity,"账户名已存在，请更换账户名");
                        }
                    }

                    @Override
                    public void ReqNo(Object reqObject, NetException e) {
                        // Network errors only toast; the form keeps its values so the user can try
                        // again.
                        ToastUtils.showToast(_mActivity,"网络请求失败");
                    }
                });
    }
}
