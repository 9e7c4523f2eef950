/*
 * Lets the user change their password by entering the old password and the new one twice. The user
 * ID arrives through the arguments, the click handler is attached in onLazyInitView, and it posts
 * only when both new-password fields match. The reply is read as a JSON array whose first string
 * decides the result: success closes the fragment with pop, a wrong-credentials message stays on
 * screen, and a network failure shows a toast.
 */
package com.mivomex.app.mcvstc.ui.fragment.fourth;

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
import java.util.List;

public class MePasswordFragment extends BaseBackFragment {
    /**
     * Bundle key shared by newInstance and onCreate for the user ID.
     */
    private static final String ARG_ITEM = "arg_item";

    private Toolbar mToolbar;
    private EditText mOldPwd;
    private EditText mNewPwd;
    private EditText mNewPwdConfirm;
    private Button mBtnUpdatePwd;
    private int mUserID;

    public static MePasswordFragment newInstance(int id) {

        MePasswordFragment fragment = new MePasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_ITEM, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt falls back to 0 if the key is absent, so this fragment should be created through
        // newInstance.
        mUserID = getArguments().getInt(ARG_ITEM);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must define the toolbar, the three password EditTexts and btn_update_pwd, or
        // the casts below get null.
        View view = inflater.inflate(R.layout.fragment_fourth_me_password, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolbar.setTitle("修改密码");
        initToolbarNav(mToolbar);

        mOldPwd = (EditText) view.findViewById(R.id.et_password);
        mNewPwd = (EditText) view.findViewById(R.id.et_new_password);
        mNewPwdConfirm = (EditText) view.findViewById(R.id.et_new_password_confirm);
        mBtnUpdatePwd = (Button) view.findViewById(R.id.btn_update_pwd);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Attached in lazy init, so taps before the first lazy init do nothing.
        mBtnUpdatePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPwd = mOldPwd.getText().toString();
                String newPwd = mNewPwd.getText().toString();
                String newPwdConfirm = mNewPwdConfirm.getText().toString();

                // Only the two new entries are compared; two empty fields are equal and still send
                // a request, and the old password is not checked locally.
                if (newPwd.equals(newPwdConfirm)) {
                    HashMap<String, Object> params = new HashMap<>();
                    // Key names and casing must match what the UpdatePassword endpoint reads.
                    params.put("UserId",mUserID);
                    params.put("OldPassword",oldPwd);
                    params.put("NewPassword",newPwd);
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
        String url = "https://203.0.113.10/api/Interface/UpdatePassword";

        NetHttpUtil.newHttpsIntance(getContext()).httpsPost(getContext(),
                url,
                params,
                new NetJsonReqHandler(params) {
                    @Override
                    public void ReqYes(Object reqObject, String content) {
                        JSONObject jsonObject = JSON.parseObject(content);

                        // Unlike the register reply, result here is an array of strings, and only
                        // its first element is checked.
                        String substr = jsonObject.getJSONArray("result").toString();
                        List<String> listString = JSON.parseArray(substr, String.class);
                        String result = listString.get(0);
                        System.out.println(result);
                        // On success the toast lasts 5*1000 ms, i.e. 5 seconds, and pop returns to
                        // the previous fragment.
                        if (result.equals("密码修改成功！")) {
                            ToastUtils.showToast(_mActivity,"密码修改成功",5*1000);
                            pop();
                        }else if (result.equals("账号或密码错误！")) {
                            ToastUtils.showToast(_mActivity,"账号或密码错误",5*1000);
                        }
                    }

                    @Override
                    public void ReqNo(Object reqObject, NetException e) {
                        // Transport or server errors only show a toast; the entered fields are
                        // kept so the user can retry.
                        ToastUtils.showToast(_mActivity,"网络请求失败");
                    }
                });
    }
}
