/*
 * Shows one user's account details fetched from the server. The user id arrives in the arguments
 * bundle, is read in onCreate, and is sent as "UserId" when lazy init runs. The first element of
 * the reply's "result" array fills the six text views that initView found. The window's soft-input
 * mode is switched to resize after the enter animation and back to pan on destroy.
 */
package com.mivomex.app.mcvstc.ui.fragment.fourth;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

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

public class MeAccountFragment extends BaseBackFragment {

    /**
     * Bundle key under which newInstance stores the user id and onCreate reads it back.
     */
    private static final String ARG_ITEM = "arg_item";

    private Toolbar mToolbar;
    private TextView mAccountName;
    private TextView mAccountType;
    private TextView mAccountCreateTime;
    private TextView mAccountRealName;
    private TextView mAccountSex;
    private TextView mAccountPhone;

    private int mUserID;
    public static MeAccountFragment newInstance(int userID) {

        MeAccountFragment fragment = new MeAccountFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ITEM, userID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here so that onLazyInitView can put it in the request.
        mUserID = getArguments().getInt(ARG_ITEM);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fourth_me_account, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolbar.setTitle("用户信息");
        initToolbarNav(mToolbar);

        mAccountName = (TextView) view.findViewById(R.id.account_name);
        mAccountType = (TextView) view.findViewById(R.id.account_type);
        mAccountCreateTime = (TextView) view.findViewById(R.id.account_create_time);
        mAccountRealName = (TextView) view.findViewById(R.id.account_real_name);
        mAccountSex = (TextView) view.findViewById(R.id.account_sex);
        mAccountPhone = (TextView) view.findViewById(R.id.account_phone);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);


        HashMap<String,Object> params = new HashMap<>();
        // The server expects the id under the key "UserId".
        params.put("UserId", mUserID);

        sendRequest(params);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Resize lets the layout shrink around the keyboard while this screen is shown; onDestroy
        // restores pan mode.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores pan mode for the screens left behind; hideSoftInput closes any keyboard still
        // open.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        hideSoftInput();
    }

    private void sendRequest(HashMap<String,Object> params) {

        String url = "https://203.0.113.10/api/Interface/GetUserInfo";
        NetHttpUtil.newHttpsIntance(getContext()).httpsPost(getContext(), url, params, new NetJsonReqHandler(params) {
            @Override
            public void ReqYes(Object reqObject, String content) {
                // 获取用户信息
                String json = JSON.parseObject(content).getJSONArray("result").toString();
                List<User> lists = JSON.parseArray(json, User.class);
                // Only the first user in "result" is shown; an empty array makes get(0) throw
                // before any text view is set.
                User user = lists.get(0);

                mAccountName.setText(user.getUserName());
                mAccountType.setText(user.getType());
                mAccountCreateTime.setText(user.getCreateTime());
                mAccountRealName.setText(user.getRealName());
                mAccountSex.setText(user.getSex());
                mAccountPhone.setText(user.getPhone());
            }

            @Override
            public void ReqNo(Object reqObject, NetException slException) {
                // On failure the text views keep their layout defaults and only a network-failure
                // toast appears.
                ToastUtils.showToast(_mActivity, "网络请求失败");
            }
        });

    }
}
