/*
 * Shows the notice list on its main tab and reloads it on pull-to-refresh. onCreateView only binds
 * the toolbar, refresh layout and list. onLazyInitView sets the spinner colour, registers this
 * fragment as the refresh listener, attaches the adapter and calls onRefresh once for the first
 * load. Each refresh posts an empty request and replaces the rows with the reply's "result" array.
 * The spinner is stopped whether the call succeeds or fails.
 */
package com.mivomex.app.mcvstc.ui.fragment.third;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.mivomex.app.mcvstc.R;
import com.mivomex.app.mcvstc.adapter.NoticeAdapter;
import com.mivomex.app.mcvstc.base.BaseMainFragment;
import com.mivomex.app.mcvstc.bean.Notice;
import com.mivomex.app.mcvstc.global.Constants;
import com.mivomex.app.mcvstc.network.http.NetException;
import com.mivomex.app.mcvstc.network.http.NetHttpUtil;
import com.mivomex.app.mcvstc.network.http.NetJsonReqHandler;
import com.mivomex.app.mcvstc.util.ToastUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 通知公告，下拉刷新重新获取
 */
public class NoticeHomeFragment extends BaseMainFragment implements SwipeRefreshLayout.OnRefreshListener {
    private Toolbar mToolbar;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecy;
    private NoticeAdapter mAdapter;

    /**
     * No arguments are needed; the empty bundle only makes getArguments() return a non-null value.
     */
    public static NoticeHomeFragment newInstance() {
        Bundle args = new Bundle();
        NoticeHomeFragment fragment = new NoticeHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_third_home, container, false);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.tab3_notice);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRecy = (RecyclerView) view.findViewById(R.id.recy);
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Registered in the same step that creates mAdapter, because onRefresh's callback writes
        // to the adapter.
        mRefreshLayout.setOnRefreshListener(this);
        mRecy.setLayoutManager(new LinearLayoutManager(_mActivity));
        mAdapter = new NoticeAdapter(_mActivity);
        mRecy.setAdapter(mAdapter);
        // Called directly, so the first load runs without a swipe and without the spinner being
        // switched on.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        HashMap<String, Object> params = new HashMap<>();
        String url = Constants.URL + "/api/Interface/GetNotice";
        NetHttpUtil.newHttpsIntance(getContext()).httpsPost(getContext(), url, params, new NetJsonReqHandler(params) {
            @Override
            public void ReqYes(Object reqObject, String content) {
                String json = JSON.parseObject(content).getJSONArray("result").toString();
                List<Notice> lists = JSON.parseArray(json, Notice.class);
                mAdapter.setDatas(lists);
                mAdapter.notifyDataSetChanged();
                // Stopping the spinner here and in ReqNo is what ends a swipe; without it the
                // spinner would keep turning.
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void ReqNo(Object reqObject, NetException e) {
                // A failed call leaves the old notices in place.
                mRefreshLayout.setRefreshing(false);
                ToastUtils.showToast(_mActivity, "网络请求失败");
            }
        });
    }
}
