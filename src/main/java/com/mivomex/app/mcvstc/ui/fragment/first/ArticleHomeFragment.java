/*
 * Shows four fixed entries in a list. When one is tapped, it fetches that entry's detail from the
 * server and opens a detail fragment through the parent MainFragment. onCreateView inflates the
 * view and registers with EventBus, onLazyInitView sets up the list, and onDestroyView
 * unregisters. Position 3 opens a teacher list. The other positions cache the returned page URL in
 * default SharedPreferences and reuse it on later taps.
 */
package com.mivomex.app.mcvstc.ui.fragment.first;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.mivomex.app.mcvstc.R;
import com.mivomex.app.mcvstc.adapter.ArticleAdapter;
import com.mivomex.app.mcvstc.base.BaseMainFragment;
import com.mivomex.app.mcvstc.bean.Teacher;
import com.mivomex.app.mcvstc.bean.item.Article;
import com.mivomex.app.mcvstc.event.TabSelectedEvent;
import com.mivomex.app.mcvstc.global.Constants;
import com.mivomex.app.mcvstc.listener.OnItemClickListener;
import com.mivomex.app.mcvstc.network.http.NetException;
import com.mivomex.app.mcvstc.network.http.NetHttpUtil;
import com.mivomex.app.mcvstc.network.http.NetJsonReqHandler;
import com.mivomex.app.mcvstc.ui.fragment.MainFragment;
import com.mivomex.app.mcvstc.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ArticleHomeFragment extends BaseMainFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * True while the list is scrolled to its top. It decides whether reselecting tab 0 refreshes
     * or scrolls.
     */
    private boolean mInAtTop = true;
    /**
     * Running sum of vertical scroll deltas; a value of zero or less means the list is at its top.
     */
    private int mScrollTotal;
    private Toolbar mToolbar;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecy;
    private ArticleAdapter mAdapter;
    /**
     * imgIDs, titles, profiles and urls are parallel: entry i of each describes list row i, so
     * they must keep the same length and order.
     */
    private int[] imgIDs = new int[]{
            R.drawable.ic_zxgs,
            R.drawable.ic_jssl,
            R.drawable.ic_cxts,
            R.drawable.ic_szjj
    };
    private String[] titles = new String[]{
            "中心概述",
            "建设思路",
            "创新特色",
            "师资介绍"
    };
    private String[] profiles = new String[]{
            "移动通信虚拟仿真实训中心属四川省教育厅“四川省高等职业院校创新发展行动计划项目”，构筑了移动通信工程仿真+全真环境。",
            "移动通信虚拟仿真实训中心将以制度及队伍建设为保障，以实训资源建设为核心、以共享及展示为关键推进建设工作。",
            "移动通信虚拟仿真实训中心的建设目标为建设“一个平台三个系统四个模块”的共享型移动通信虚拟仿真实训中心。",
            "中心下设移动核心网，移动承载网和移动无线网教研室骨干教师简介。"
    };

    /**
     * Detail endpoint for each row. sendRequest treats index 3, the teacher list, differently.
     */
    private String[] urls = new String[]{
            Constants.URL+"/api/Interface/GetCenterIntroduce",
            Constants.URL+"/api/Interface/BuildThink",
            Constants.URL+"/api/Interface/InnovateFeature",
            Constants.URL+"/api/Interface/QueryNowLeader"
    };
    public static ArticleHomeFragment newInstance() {
        Bundle args = new Bundle();

        ArticleHomeFragment fragment = new ArticleHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first_home, container, false);
        initView(view);

        return view;
    }

    private void initView(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mRecy = (RecyclerView) view.findViewById(R.id.recy);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        // Paired with the unregister in onDestroyView, so it runs once for each created view.
        EventBus.getDefault().register(this);

        mToolbar.setTitle(R.string.tab1_home);

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
        mRecy.setLayoutManager(manager);
        mRecy.setHasFixedSize(true);

        // Converts 0.5dp to pixels, and the int cast truncates. For example, density 2.0 gives
        // 1px, and density 3.0 also gives 1px, because 1.5 truncates to 1.
        final int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());
        mRecy.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a gap only below each row, which shows as a thin divider between items.
                outRect.set(0, 0, 0, space);
            }
        });
        mAdapter = new ArticleAdapter(_mActivity);
        mRecy.setAdapter(mAdapter);
        mRecy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down, so the sum tracks distance from the top. For
                // example, +300 then -300 brings it back to 0 and marks the list at top again.
                mScrollTotal += dy;

                if (mScrollTotal <= 0) {
                    mInAtTop = true;
                } else {
                    mInAtTop = false;
                }
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, RecyclerView.ViewHolder vh) {
                // No request parameters are sent; the row position selects the URL and which
                // handler runs.
                HashMap<String,Object>params=new HashMap<>();
                sendRequest(urls[position],params,position);
            }
        });

        // Items are built locally; their details are fetched on click
        List<Article> articles = initDataSource();
        mAdapter.setDatas(articles);
    }

    /**
     * Builds one Article per image id, pairing it with the title and profile at the same index.
     */
    private List<Article> initDataSource() {
        List<Article> lists=new ArrayList<>();
        for(int i=0;i<imgIDs.length;i++){
            Article article=new Article(imgIDs[i],titles[i],profiles[i]);
            lists.add(article);
        }
        return lists;
    }

    @Override
    public void onRefresh() {
        // Only hides the refresh indicator after a short delay
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    private void scrollToTop() {
        // smoothScroll 滚动的速度 慢
        // scrollToPosition 滚动的速度 快
        mRecy.smoothScrollToPosition(0);
    }

    @Subscribe
    public void onTabSelectedEvent(TabSelectedEvent event) {
        // Ignores reselection of any tab other than the first.
        if (event.position != 0) return;

        // At the top, a reselect shows the refresh indicator and onRefresh hides it again after
        // one second. Otherwise it only scrolls back to the top.
        if (mInAtTop) {
            mRefreshLayout.setRefreshing(true);
            onRefresh();
        } else {
            scrollToTop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    // Teacher list is always requested; article page urls are cached per position
    private void sendRequest(String url, HashMap<String,Object> params, int position) {
        // The cache key is the prefix plus the position, for example articlePageUrl1 for row 1. A
        // stored URL opens the detail page without a network call.
        if(position==3){
            requestTeacher(url,params,position);
        }else{
            SharedPreferences prefe= PreferenceManager.getDefaultSharedPreferences(_mActivity);
            String pageUrl = prefe.getString("articlePageUrl"+position, null);
            if (pageUrl!=null){
                ((MainFragment) getParentFragment()).startBrotherFragment(ArticleDetailFragment.newInstance(mAdapter.getItem(position),pageUrl));
            }else{
                requestArticle(url,params,position);
            }

        }
    }
    /**
     * On success it stores the page URL under the row's key and opens ArticleDetailFragment with
     * that row's Article and the URL.
     */
    private void requestArticle(String url,HashMap<String,Object> params,final int position) {
        NetHttpUtil.newHttpsIntance(this.getContext()).httpsPost(this.getContext(), url, params, new NetJsonReqHandler(params) {
            @Override
            public void ReqYes(Object reqObject, String content) {
                // Only the first element of the result array is used. It is turned back into a
                // JSON string and parsed again to read PageUrl. An empty result array makes get(0)
                // throw.
                String str= JSON.parseObject(content).getJSONArray("result").get(0).toString();
                String pageUrl=JSON.parseObject(str).getString("PageUrl");

                SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(_mActivity).edit();
                editor.putString("articlePageUrl"+position,pageUrl);
                editor.apply();
                ((MainFragment) getParentFragment()).startBrotherFragment(ArticleDetailFragment.newInstance(mAdapter.getItem(position),pageUrl));
            }

            @Override
            public void ReqNo(Object reqObject, NetException slException) {
                // Nothing is cached on failure, so the next tap sends the request again.
                ToastUtils.showToast(_mActivity, "网络请求失败");
            }
        });
    }



    /**
     * On success it opens TeacherListFragment with the row's Article and every entry of the result
     * array.
     */
    private void requestTeacher(String url,HashMap<String,Object> params,final int position){
        NetHttpUtil.newHttpsIntance(this.getContext()).httpsPost(this.getContext(), url, params, new NetJsonReqHandler(params) {
            @Override
            public void ReqYes(Object reqObject, String content) {

                // The result array is serialized back to a string so that parseArray can bind each
                // element to a Teacher.
                String str=JSON.parseObject(content).getJSONArray("result").toString();
                List<Teacher>lists= JSON.parseArray(str,Teacher.class);
                ((MainFragment) getParentFragment()).startBrotherFragment(TeacherListFragment.newInstance(mAdapter.getItem(position),lists));
            }

            @Override
            public void ReqNo(Object reqObject, NetException slException) {
                ToastUtils.showToast(_mActivity, "网络请求失败");
            }
        });
    }

}
