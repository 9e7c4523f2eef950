/*
 * Logs a user in with the typed name and password and caches the result in default
 * SharedPreferences. The login button posts both fields. On a non-empty "result" array, the first
 * User's real name, id and role id are stored under the keys MeHomeFragment reads, and this screen
 * pops itself. The register button pushes the register screen on top. The soft-input mode is set
 * to resize after entry and back to pan on destroy.
 */
package com.mivomex.app.mcvstc.ui.fragment.fourth;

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
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.mivomex.app.mcvstc.R;
import com.mivomex.app.mcvstc.base.BaseBackFragment;
import com.mivomex.app.mcvstc.bean.User;
import com.mivomex.app.mcvstc.network.http.NetException;
import com.mivomex.app.mcvstc.network.http.NetHttpUtil;
import com.mivomex.app.mcvstc.network.http.NetJsonReqHandler;
import com.mivomex.app.mcvstc.util.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class MeLoginFragment extends BaseBackFragment {

    private Toolbar mToolbar;
    private EditText mUsername;
    private EditText mPasswd;
    private Button mBtnLogin;
    private Button mBtnRegister;

    public static MeLoginFragment newInstance() {

        Bundle args = new Bundle();

        MeLoginFragment fragment = new MeLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {

        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolbar.setTitle("登录");
        initToolbarNav(mToolbar);

        mUsername = (EditText) view.findViewById(R.id.et_account);
        mPasswd = (EditText) view.findViewById(R.id.et_password);
        mBtnLogin = (Button) view.findViewById(R.id.btn_login);
        mBtnRegister = (Button) view.findViewById(R.id.btn_register);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both fields are sent exactly as typed, with no trimming or empty check before
                // the request.
                String name = mUsername.getText().toString();
                String password = mPasswd.getText().toString();
                HashMap<String,Object> params = new HashMap<>();
                params.put("UserName", name);
                params.put("Password", password);

                sendRequest(params);
            }
        });

        mBtnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // start pushes the register screen above this one, so going back from it returns
                // here.
                start(MeRegisterFragment.newInstance());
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
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        hideSoftInput();
    }

    private void sendRequest(HashMap<String,Object> params) {

        String url = "https://203.0.113.10/api/Interface/Login";
        NetHttpUtil.newHttpsIntance(getContext()).httpsPost(getContext(), url, params, new NetJsonReqHandler(params) {
            @Override
            public void ReqYes(Object reqObject, String content) {

                String json = JSON.parseObject(content).getJSONArray("result").toString();

                // 结果为空数组 "[]" 表示登录失败
                if (json.length() == 2) {
                    ToastUtils.showToast(_mActivity, "用户名或密码不正确", 5000);
                } else {


                    // When several users match, only the first is used.
                    List<User> lists = JSON.parseArray(json, User.class);
                    User user =  lists.get(0);


                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(_mActivity);
                    SharedPreferences.Editor edit = pref.edit();
                    // The real name, not the login name, is stored under myUserName, and
                    // MeHomeFragment treats its presence as logged in.
                    edit.putString("myUserName", user.getRealName());
                    edit.putInt("myUserID", user.getId());
                    edit.putInt("myRoleID",user.getRoleId());
                    edit.apply();

                    // pop closes this screen only after the preferences edit has been applied.
                    pop();
                }
            }

            @Override
            public void ReqNo(Object reqObject, NetException slException) {
                // A failed request leaves the typed fields unchanged so the user can retry.
                ToastUtils.showToast(_mActivity, "网络请求失败");
            }
        });

    }
}
