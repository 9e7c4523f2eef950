/*
 * Shows the open labs that can be booked and hands the chosen one on to the booking form. onCreate
 * reads the user id from the arguments bundle, and onCreateView binds the toolbar and list.
 * onLazyInitView builds the adapter, wires the row click and posts one request whose "result"
 * array becomes the adapter's rows. Tapping a row starts OrderLabRequestFragment with that row's
 * LabQuery and the same user id. The list is fetched only at lazy init, so it is not reloaded when
 * the user comes back to this screen.
 */
package com.mivomex.app.mcvstc.ui.fragment.second;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.mivomex.app.mcvstc.R;
import com.mivomex.app.mcvstc.adapter.LabQueryAdapter;
import com.mivomex.app.mcvstc.base.BaseBackFragment;
import com.mivomex.app.mcvstc.bean.LabQuery;
import com.mivomex.app.mcvstc.global.Constants;
import com.mivomex.app.mcvstc.listener.OnItemClickListener;
import com.mivomex.app.mcvstc.network.http.NetException;
import com.mivomex.app.mcvstc.network.http.NetHttpUtil;
import com.mivomex.app.mcvstc.network.http.NetJsonReqHandler;
import com.mivomex.app.mcvstc.util.ToastUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 可预约的开放实验列表
 */
public class OrderLabQueryFragment extends BaseBackFragment {

    /**
     * Bundle key shared by newInstance and onCreate; if the two strings differ, Bundle.getInt
     * finds nothing and the id reads back as 0.
     */
    private static final String ARG_ITEM_ID = "arg_item_id";

    private Toolbar mToolbar;
    private RecyclerView mRecy;
    private LabQueryAdapter mAdapter;

    /**
     * The query itself does not use this; it is only passed on to the booking form.
     */
    private int mUserID;

    public static OrderLabQueryFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        OrderLabQueryFragment fragment = new OrderLabQueryFragment();
        bundle.putInt(ARG_ITEM_ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Instances created without newInstance carry no arguments, so this read depends on the
        // factory.
        mUserID = getArguments().getInt(ARG_ITEM_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second_home, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolbar.setTitle("选择开放实验");
        initToolbarNav(mToolbar);
        mRecy = (RecyclerView) view.findViewById(R.id.recy);

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Needs mRecy from initView, so onCreateView must already have run.
        mRecy.setLayoutManager(new LinearLayoutManager(_mActivity));
        mAdapter = new LabQueryAdapter(_mActivity);
        mRecy.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, RecyclerView.ViewHolder holder) {
                start(OrderLabRequestFragment.newInstance(mAdapter.getItem(position), mUserID));
            }
        });
        // No user id is sent, so the server gets nothing to narrow the list by.
        sendRequest(new HashMap<String, Object>());
    }


    private void sendRequest(HashMap<String, Object> params) {
        String url = Constants.URL + "/api/Interface/GetOpenLab";
        NetHttpUtil.newHttpsIntance(getContext()).httpsPost(getContext(), url, params, new NetJsonReqHandler(params) {
            @Override
            public void ReqYes(Object reqObject, String content) {
                // The "result" array is turned back into a string so that fastjson can bind each
                // element to LabQuery.
                String json = JSON.parseObject(content).getJSONArray("result").toString();
                List<LabQuery> lists = JSON.parseArray(json, LabQuery.class);
                mAdapter.setDatas(lists);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void ReqNo(Object reqObject, NetException exception) {
                // On failure the adapter is not touched, so the list keeps whatever rows it
                // already had.
                ToastUtils.showToast(_mActivity, "网络请求失败");
            }
        });
    }
}
