/*
 * Builds the fourth tab's profile page. Each row routes either to login or to a user-specific
 * screen, depending on whether a user name is cached in default SharedPreferences. MeLoginFragment
 * writes the keys myUserName, myUserID and myRoleID, and the logout dialog here removes them.
 * onLazyInitView and onSupportVisible both load those keys into fields, and the click listeners
 * read the fields at tap time. Every target screen is opened as a sibling through the parent
 * MainFragment's startBrotherFragment.
 */
package com.mivomex.app.mcvstc.ui.fragment.fourth;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivomex.app.mcvstc.R;
import com.mivomex.app.mcvstc.base.BaseMainFragment;
import com.mivomex.app.mcvstc.ui.fragment.MainFragment;

public class MeHomeFragment extends BaseMainFragment {

    private RelativeLayout mOrderLayout;
    private RelativeLayout mMsgLayout;
    private RelativeLayout mPasswordLayout;
    private RelativeLayout mLogoutLayout;

    private ImageView mImageView;
    private TextView mTextView;

    // 缓存的个人信息
    private String mUserName;
    /**
     * Both ids are -1 when no user is cached, because that is the default passed to getInt.
     */
    private int mRoleID;
    private int mUserID;

    public static MeHomeFragment newInstance() {

        Bundle args = new Bundle();
        MeHomeFragment fragment = new MeHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fourth_home, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {

        mImageView = (ImageView) view.findViewById(R.id.me_image);
        mTextView = (TextView) view.findViewById(R.id.me_text);
        mOrderLayout = (RelativeLayout) view.findViewById(R.id.me_order);
        mMsgLayout = (RelativeLayout) view.findViewById(R.id.me_msg);
        mPasswordLayout = (RelativeLayout) view.findViewById(R.id.me_pwd);
        mLogoutLayout = (RelativeLayout) view.findViewById(R.id.me_logout);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(_mActivity);
        // A null name is the only logged-out test used in this class; the ids are not checked.
        mUserName = pref.getString("myUserName", null);
        mUserID = pref.getInt("myUserID",-1);
        mRoleID = pref.getInt("myRoleID",-1);
        if (mUserName != null) {
            mTextView.setText(mUserName);
        } else {
            mTextView.setText("点击登录");
            // The avatar click is attached only when no name is cached at lazy init.
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 登录
                    ((MainFragment) getParentFragment()).
                            startBrotherFragment(MeLoginFragment.newInstance());
                }
            });
        }

        mOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row checks mUserName when tapped, so it reflects the last reload from
                // preferences rather than the state at setup.
                if (mUserName == null) {
                    ((MainFragment) getParentFragment()).
                            startBrotherFragment(MeLoginFragment.newInstance());

                } else {
                    ((MainFragment) getParentFragment()).
                            startBrotherFragment(MeAccountFragment.newInstance(mUserID));
                }
            }
        });


        // The message screen needs both the user id and the role id, while the other rows pass
        // only the user id.
        mMsgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserName == null) {
                    ((MainFragment) getParentFragment()).
                            startBrotherFragment(MeLoginFragment.newInstance());
                } else {
                    ((MainFragment) getParentFragment()).
                            startBrotherFragment(MeMessageFragment.newInstance(mUserID, mRoleID));
                }
            }
        });



        mPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mUserName == null) {
                    ((MainFragment) getParentFragment()).
                            startBrotherFragment(MeLoginFragment.newInstance());
                } else {
                    ((MainFragment) getParentFragment()).
                            startBrotherFragment(MePasswordFragment.newInstance(mUserID));
                }
            }
        });

        mLogoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logging out asks for confirmation first. "Cancel" has no listener, so only the
                // positive button clears anything.
                new AlertDialog.Builder(_mActivity)
                        .setIcon(R.mipmap.ic_logo)
                        .setMessage("确定要退出登录吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // 清空缓存的用户信息
                                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(_mActivity);
                                SharedPreferences.Editor edit = pref.edit();
                                // All three keys are removed together so that the name-based login
                                // test and the cached ids agree. apply updates the in-memory
                                // preferences at once, so onDismiss already sees the removal.
                                edit.remove("myUserName");
                                edit.remove("myUserID");
                                edit.remove("myRoleID");
                                edit.apply();

                            }
                        })
                        .setNegativeButton("取消", null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            // Runs after either button or a back press, so it re-reads the name
                            // instead of assuming a logout. Only the logged-out label is set here;
                            // the id fields are left as they were.
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                                // 更新UI
                                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(_mActivity);
                                mUserName = pref.getString("myUserName", null);
                                if (mUserName == null) {
                                    mTextView.setText("点击登录");
                                }
                            }
                        })
                        .show();

            }
        });
    }

    // 重置个人信息
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // Runs each time the page becomes visible, for example after the login screen closes, so a
        // fresh login shows the new name and ids.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(_mActivity);
        mUserName = pref.getString("myUserName", null);
        mUserID = pref.getInt("myUserID",-1);
        mRoleID = pref.getInt("myRoleID",-1);
        if (mUserName == null) {
            mTextView.setText("点击登录");
        } else {
            mTextView.setText(mUserName);
        }
    }
}
