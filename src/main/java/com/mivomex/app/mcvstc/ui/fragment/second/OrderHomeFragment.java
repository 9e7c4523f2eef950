/*
 * Shows a fixed list of three booking entries and sends a tap either to the matching list screen
 * for the saved user or to the login screen when no user ID is saved. onCreateView binds the
 * views, and onLazyInitView then attaches the adapter, the click handler and the data.
 * onSupportVisible re-reads the saved ID each time the screen becomes visible, so a login made on
 * another screen takes effect on the next tap. The positions handled in the click switch depend on
 * the order in which initDataSource adds the items.
 */
package com.mivomex.app.mcvstc.ui.fragment.second;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivomex.app.mcvstc.R;
import com.mivomex.app.mcvstc.adapter.OrderAdapter;
import com.mivomex.app.mcvstc.base.BaseMainFragment;
import com.mivomex.app.mcvstc.bean.item.Order;
import com.mivomex.app.mcvstc.listener.OnItemClickListener;
import com.mivomex.app.mcvstc.ui.fragment.MainFragment;
import com.mivomex.app.mcvstc.ui.fragment.fourth.MeLoginFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约主界面
 * 包括：
 * 1.行票规划,需要登陆
 * 2.IUV仿真预约,需要登陆
 * 3.开放实验预约,需要登陆
 */
public class OrderHomeFragment extends BaseMainFragment {
    private Toolbar mToolbar;
    private RecyclerView mRecy;
    private OrderAdapter mAdapter;

    /**
     * User ID read from the default shared preferences under "myUserID". The default of -1, used
     * when the key is absent, is treated as not logged in.
     */
    private int mUserID;

    /**
     * The arguments bundle is empty, so the new fragment carries no data of its own.
     */
    public static OrderHomeFragment newInstance() {
        Bundle args = new Bundle();
        OrderHomeFragment fragment = new OrderHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second_home, container, false);
        initView(view);
        return view;
    }

    /**
     * Must run before onLazyInitView, which uses mRecy to attach the layout manager and adapter.
     */
    private void initView(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.tab2_order);
        mRecy = (RecyclerView) view.findViewById(R.id.recy);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
        mRecy.setLayoutManager(manager);
        mAdapter = new OrderAdapter(_mActivity);
        mRecy.setAdapter(mAdapter);

        // Read here as well as in onSupportVisible so the field holds a value before any tap
        // arrives.
        mUserID = PreferenceManager.getDefaultSharedPreferences(_mActivity).getInt("myUserID", -1);
        // 设置条目的点击事件
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, RecyclerView.ViewHolder holder) {
                // Positions 0, 1 and 2 match the ran-plan, IUV and lab entries in the order
                // initDataSource adds them, and any other position does nothing. Every case casts
                // the parent fragment to MainFragment, so this fragment must be hosted as a child
                // of one.
                switch (position) {
                    case 0: // 行票规划
                        // The same rule holds in all three cases: -1 opens the login screen, and
                        // any other value is passed as the user ID to the list screen.
                        if (mUserID == -1) {
                            ((MainFragment) getParentFragment()).startBrotherFragment(MeLoginFragment.newInstance());
                        } else {
                            ((MainFragment) getParentFragment()).startBrotherFragment(OrderRanPlanListFragment.newInstance(mUserID));
                        }
                        break;
                    case 1: // IUV仿真
                        if (mUserID == -1) {
                            ((MainFragment) getParentFragment()).startBrotherFragment(MeLoginFragment.newInstance());
                        } else {
                            ((MainFragment) getParentFragment()).startBrotherFragment(OrderIUVListFragment.newInstance(mUserID));
                        }
                        break;
                    case 2: // 实验室预约
                        if (mUserID == -1) {
                            ((MainFragment) getParentFragment()).startBrotherFragment(MeLoginFragment.newInstance());
                        } else {
                            ((MainFragment) getParentFragment()).startBrotherFragment(OrderLabListFragment.newInstance(mUserID));
                        }
                        break;
                }
            }
        });

        List<Order> orders = initDataSource();
        mAdapter.setDatas(orders);
    }

    /**
     * Builds three entries, each with a background image and a null second argument. Reordering
     * them changes which screen each position opens.
     */
    private List<Order> initDataSource() {
        List<Order> orderList = new ArrayList<>();

        Order ranPlanOrder = new Order(R.drawable.ic_bg_ranplan, null);
        orderList.add(ranPlanOrder);
        Order iuvOrder = new Order(R.drawable.ic_bg_iuv, null);
        orderList.add(iuvOrder);
        Order labOrder = new Order(R.drawable.ic_bg_lab, null);
        orderList.add(labOrder);

        return orderList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Refreshes the saved ID each time the screen becomes visible, for example after returning
        // from the login screen, because the click handler reads this field only at tap time.
        mUserID = PreferenceManager.getDefaultSharedPreferences(_mActivity).getInt("myUserID", -1);
    }
}
