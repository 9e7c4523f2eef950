/*
 * Shows the signed-in user's site messages in a pull-to-refresh list and marks a message read when
 * it is tapped. The user and role IDs come in through the arguments and are read in onCreate. The
 * first page is requested in onLazyInitView, and a successful reply builds a new MsgAdapter. The
 * scroll listener and the EventBus tab handler share mScrollTotal and mInAtTop, so tapping the
 * selected tab either scrolls back to the top or shows the refresh spinner. EventBus registration
 * happens when the view is built and is undone in onDestroyView, so each view lifetime registers
 * once.
 */
package com.mivomex.app.mcvstc.ui.fragment.fourth;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivomex.app.mcvstc.R;
import com.mivomex.app.mcvstc.adapter.MsgAdapter;
import com.mivomex.app.mcvstc.base.BaseBackFragment;
import com.mivomex.app.mcvstc.bean.Msg;
import com.mivomex.app.mcvstc.event.TabSelectedEvent;
import com.mivomex.app.mcvstc.listener.OnItemClickListener;
import com.mivomex.app.mcvstc.network.http.NetException;
import com.mivomex.app.mcvstc.network.http.NetHttpUtil;
import com.mivomex.app.mcvstc.network.http.NetJsonReqHandler;
import com.mivomex.app.mcvstc.util.ToastUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MeMessageFragment extends BaseBackFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Bundle keys written by newInstance and read back in onCreate; the two must match or getInt
     * returns 0.
     */
    private static final String ARG_ITEM = "arg_item";
    private static final String ARG_ITEM_ROLE = "arg_item_role";

    private Toolbar mToolbar;
    private int mUserID;
    private int mRoleID;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecy;
    private MsgAdapter mAdapter;

    // top是否在顶部
    private boolean mInAtTop = true;
    /**
     * Running sum of vertical scroll deltas since the listener was added; a value of 0 or less
     * means the list is at its top.
     */
    private int mScrollTotal;

    /**
     * Factory that stores the user ID and role ID in the arguments so they survive fragment
     * re-creation.
     */
    public static MeMessageFragment newInstance(int id,int roleID) {

        MeMessageFragment fragment = new MeMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_ITEM, id);
        bundle.putInt(ARG_ITEM_ROLE, roleID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserID = getArguments().getInt(ARG_ITEM);
        mRoleID = getArguments().getInt(ARG_ITEM_ROLE);


    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the fragment_third_home layout, which must contain the toolbar, refresh_layout
        // and recy views looked up in initView.
        View view = inflater.inflate(R.layout.fragment_third_home, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolbar.setTitle("我的消息");
        initToolbarNav(mToolbar);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);

        mRecy = (RecyclerView) view.findViewById(R.id.recy);
        // Registered here and unregistered in onDestroyView, so the subscription lasts as long as
        // the view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
        mRecy.setLayoutManager(manager);

        // Asks for page 1 with 8 items per page; no later page is requested anywhere in this
        // class.
        HashMap<String, Object> params = new HashMap<>();
        params.put("Userid", mUserID);
        params.put("RoleId", mRoleID);
        params.put("page", 1);
        params.put("pageCount", 8);
        sendMessageRequest(params);

        // 监听RecyclerView滚动，记录是否在顶部
        mRecy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positive dy scrolls down, negative scrolls up: scrolling down 300 and back up
                // 300 leaves the sum at 0, so the list counts as at the top again.
                mScrollTotal += dy;
                if (mScrollTotal <= 0) {
                    mInAtTop = true;
                } else {
                    mInAtTop = false;
                }
            }
        });
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Resize mode lets the layout shrink while the keyboard is open; onDestroy restores pan
        // mode.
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

    @Override
    public void onRefresh() {
        // Hides the spinner after 2000 ms on the view's handler; it sends no request, so the items
        // already shown stay as they are.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
            }
        }, 2000);
    }

    private void scrollToTop() {
        mRecy.smoothScrollToPosition(0);
    }

    @Subscribe
    public void onTabSelectedEvent(TabSelectedEvent event) {
        // Reacts only to events whose position is 3; events for any other position are ignored.
        if (event.position == 3) {
            // At the top, a second tap shows the spinner and runs onRefresh; further down, it
            // scrolls smoothly back to item 0.
            if (mInAtTop) {
                mRefreshLayout.setRefreshing(true);
                onRefresh();
            }else {
                scrollToTop();
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    /*
    * 获取系统消息
    * */
    private void sendMessageRequest(HashMap<String,Object> params) {
        // Endpoint for the paged message query; the params map is sent as the POST body.
        String url = "https://203.0.113.10/api/Interface/SiteMessageByPage";

        NetHttpUtil.newHttpsIntance(getContext()).httpsPost(getContext(),
                url,
                params,
                new NetJsonReqHandler(params) {

                    @Override
                    public void ReqYes(Object reqObject, String content) {
                        JSONObject jsonObject = JSON.parseObject(content);
                        // Expects the reply's result field to be a JSON array; it is turned back
                        // into text and parsed into Msg beans.
                        String substr = jsonObject.getJSONArray("result").toString();
                        List<Msg> lists = JSON.parseArray(substr, Msg.class);

                        // A new adapter is created and attached on each successful reply,
                        // replacing any earlier one and its click listener.
                        mAdapter = new MsgAdapter(_mActivity);
                        mRecy.setAdapter(mAdapter);
                        mAdapter.setDatas(lists);

                        mAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, View view, RecyclerView.ViewHolder vh) {
                                // The tapped item's id is sent as msgid to mark it read; this
                                // inner params map shadows the outer one.
                                Msg msg = mAdapter.getItem(position);
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("msgid",msg.getId());
                                sendMsgReadRequest(params);
                            }
                        });
                    }

                    @Override
                    public void ReqNo(Object reqObject, NetException e) {
                        ToastUtils.showToast(_mActivity, "网络请求失败");
                    }
                });
    }

    /*
    * 标记消息已读，成功后刷新
    **/
    private void sendMsgReadRequest(HashMap<String,Object> params) {
        String url = "https://203.0.113.10/api/Interface/ReadMessage";

        NetHttpUtil.newHttpsIntance(getContext()).httpsPost(getContext(),
                url,
                params,
                new NetJsonReqHandler(params) {

                    @Override
                    public void ReqYes(Object reqObject, String content) {
                        JSONObject jsonObject = JSON.parseObject(content);
                        // Here result is a plain string; only the two exact texts below are
                        // handled, and any other value does nothing.
                        String result = jsonObject.getString("result");
                        if (result.equals("成功!")) {
                            // After a successful mark-read this only runs the delayed spinner hide
                            // from onRefresh.
                            onRefresh();
                        }else if (result.equals("失败")) {
                            ToastUtils.showToast(_mActivity, "标记已读失败");
                        }
                    }

                    @Override
                    public void ReqNo(Object reqObject, NetException e) {
                        ToastUtils.showToast(_mActivity, "网络请求失败");
                    }
                });
    }


}
