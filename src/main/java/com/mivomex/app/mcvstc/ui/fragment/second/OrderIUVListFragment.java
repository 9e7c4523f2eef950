/*
 * Lists one user's IUV reservations and refreshes them from the server each time the screen
 * becomes visible. newInstance stores the user id and onCreate reads it. initView builds the
 * toolbar with a new-booking action, and onLazyInitView creates the adapter that the network
 * callback later fills. A row tap opens the detail screen and the toolbar action opens the request
 * screen; returning from either makes this screen visible again, which reloads the list.
 */
package com.mivomex.app.mcvstc.ui.fragment.second;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.mivomex.app.mcvstc.R;
import com.mivomex.app.mcvstc.adapter.IUVAdapter;
import com.mivomex.app.mcvstc.base.BaseBackFragment;
import com.mivomex.app.mcvstc.bean.IUV;
import com.mivomex.app.mcvstc.global.Constants;
import com.mivomex.app.mcvstc.listener.OnItemClickListener;
import com.mivomex.app.mcvstc.network.http.NetException;
import com.mivomex.app.mcvstc.network.http.NetHttpUtil;
import com.mivomex.app.mcvstc.network.http.NetJsonReqHandler;
import com.mivomex.app.mcvstc.util.ToastUtils;

import java.util.HashMap;
import java.util.List;

/**
 * IUV仿真预约列表
 */
public class OrderIUVListFragment extends BaseBackFragment {

    private static final String ARG_ITEM_ID = "arg_item_id";

    private Toolbar mToolbar;
    private RecyclerView mRecy;
    private IUVAdapter mAdapter;

    /**
     * The user whose reservations are listed; it is sent as UserID and passed on to the request
     * screen.
     */
    private int mUserID;

    public static OrderIUVListFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        OrderIUVListFragment fragment = new OrderIUVListFragment();
        bundle.putInt(ARG_ITEM_ID, id);
        fragment.setArguments(bundle);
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
        View view = inflater.inflate(R.layout.fragment_second_home, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolbar.setTitle("IUV仿真预约");
        initToolbarNav(mToolbar);
        mRecy = (RecyclerView) view.findViewById(R.id.recy);

        // Added in code, not from a menu resource; SHOW_AS_ACTION_ALWAYS keeps it as a toolbar
        // button rather than in the overflow menu.
        MenuItem item = mToolbar.getMenu().add("新建预约");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                start(OrderIUVRequestFragment.newInstance(mUserID));
                return true;
            }
        });
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Fragmentation calls this when the fragment is first shown; the adapter made here is the
        // one ReqYes fills.
        mRecy.setLayoutManager(new LinearLayoutManager(_mActivity));
        mAdapter = new IUVAdapter(_mActivity);
        mRecy.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, RecyclerView.ViewHolder holder) {
                start(OrderIUVDetailFragment.newInstance(mAdapter.getItem(position)));
            }
        });
    }

    /**
     * 每次回到这个界面都重新获取列表
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        HashMap<String, Object> params = new HashMap<>();
        // This endpoint receives the form body UserID=<id>, with that exact spelling.
        params.put("UserID", mUserID);
        sendRequest(params);
    }

    private void sendRequest(HashMap<String, Object> params) {
        String url = Constants.URL + "/api/Interface/GetYuYueIuv";
        // The params map doubles as the handler's request object and is passed back to both
        // callbacks.
        NetHttpUtil.newHttpsIntance(getContext()).httpsPost(getContext(), url, params, new NetJsonReqHandler(params) {
            @Override
            public void ReqYes(Object reqObject, String content) {
                // Takes the result array from the reply and re-serialises it so fastjson can map
                // each element to an IUV; {"result":[{…},{…}]} yields a list of two. A reply that
                // is not an object, or that lacks result, throws here on the main thread rather
                // than reaching ReqNo.
                String json = JSON.parseObject(content).getJSONArray("result").toString();
                List<IUV> lists = JSON.parseArray(json, IUV.class);
                mAdapter.setDatas(lists);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void ReqNo(Object reqObject, NetException exception) {
                // Only network failures arrive here; the user sees a toast and the list keeps its
                // previous rows.
                ToastUtils.showToast(_mActivity, "网络请求失败");
            }
        });
    }
}
