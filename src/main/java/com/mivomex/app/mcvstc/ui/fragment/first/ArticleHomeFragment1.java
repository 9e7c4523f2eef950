/*
 * Shows the first tab's fixed list of four article entries and opens a detail screen when one is
 * tapped. Entries are built from four parallel arrays indexed by the same position. A tap posts to
 * the URL at that position; on success the JSON "result" array is parsed and the parent
 * MainFragment is asked to start either a teacher list (position 3) or an article page. A scroll
 * listener keeps a running offset, and EventBus delivers tab 0 selections. That offset decides
 * whether a selection shows the refresh spinner or scrolls the list back to the top.
 */
package com.mivomex.app.mcvstc.ui.fragment.first;

import android.graphics.Rect;
import android.os.Bundle;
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
import com.mivomex.app.mcvstc.listener.OnItemClickListener;
import com.mivomex.app.mcvstc.network.http.NetException;
import com.mivomex.app.mcvstc.network.http.NetHttpUtil;
import com.mivomex.app.mcvstc.network.http.NetJsonReqHandler;
import com.mivomex.app.mcvstc.ui.fragment.MainFragment;
import com.mivomex.app.mcvstc.util.DialogUtils;
import com.mivomex.app.mcvstc.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ArticleHomeFragment1 extends BaseMainFragment implements SwipeRefreshLayout.OnRefreshListener {


    private Toolbar mToolbar;
    private RecyclerView mRecy;
    private SwipeRefreshLayout mRefreshLayout;

    private ArticleAdapter mAdapter;

    /**
     * Sum of every dy reported since the scroll listener was added; zero or below means the list
     * counts as being at the top.
     */
    private int mScrollTotal;

    /**
     * Starts true because a freshly shown list sits at offset 0; onTabSelectedEvent reads it to
     * choose between refreshing and scrolling.
     */
    private boolean mInAtTop = true;


    /**
     * imgIDs, titles, profiles and urls are parallel: index i of each describes list entry i. All
     * four must keep the same length and order, with the teacher entry at index 3 to match the
     * switch in sendArticleRequest.
     */
    private int[] imgIDs = new int[]{
            R.drawable.ic_zhongxin,
            R.drawable.ic_shizi,
            R.drawable.ic_shizi,
            R.drawable.ic_shizi
    };

    private String[] titles = new String[]{
            "中心概述",
            "建设思路",
            "创新特色",
            "师资介绍"
    };

    private String[] profiles = new String[]{
            "这是关于中心概述的简介",
            "这是关于建设思路的简介",
            "这是关于创新特色的简介",
            "这是关于师资介绍的简介"
    };

    private String[] urls = new String[]{
            "https://app-server.example/api/Interface/GetCenterIntroduce",
            "https://app-server.example/api/Interface/BuildThink",
            "https://app-server.example/api/Interface/InnovateFeature",
            "https://app-server.example/api/Interface/QueryNowLeader"
    };

    public static ArticleHomeFragment1 newInstance() {

        Bundle args = new Bundle();
        ArticleHomeFragment1 fragment = new ArticleHomeFragment1();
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

        // Registered when the view is created and unregistered in onDestroyView, so tab events
        // only arrive while the views found above exist.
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


        // 开启内置的分割线
        final int space = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());
        // Leaves a 0.5dp gap below every item, converted to pixels and truncated to int. At
        // density 2.0 that is 1 px; at density 1.5 it is 0.75, which becomes 0.
        mRecy.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, space);
            }
        });


        mAdapter = new ArticleAdapter(_mActivity);
        mRecy.setAdapter(mAdapter);

        mRecy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down and negative when scrolling up. After 300
                // down and then 300 up the total is back to 0, so mInAtTop turns true again.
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
            public void onItemClick(final int position, View view, RecyclerView.ViewHolder vh) {
                HashMap<String, Object> params = new HashMap<>();
                // The adapter position indexes urls directly, and no parameters are added to
                // params before the request.
                sendArticleRequest(urls[position], params, position);
            }
        });


        // The list is filled only from the local arrays; no network call supplies these entries.
        List<Article> articles = initDataSource();
        mAdapter.setDatas(articles);
    }

    private List<Article> initDataSource() {

        List<Article> lists = new ArrayList<>();
        for (int i = 0; i < imgIDs.length; i++) {
            Article article = new Article(imgIDs[i], titles[i], profiles[i]);
            lists.add(article);
        }

        return lists;
    }


    @Override
    public void onRefresh() {
        // The only work a refresh does is clearing the spinner 1000 ms later, posted through the
        // layout so it runs on the UI thread.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }


    // 回到顶部
    private void scrollToTop() {
        mRecy.smoothScrollToPosition(0);
    }


    @Subscribe
    public void onTabSelectedEvent(TabSelectedEvent event) {

        // Only tab 0 concerns this fragment. setRefreshing(true) is needed before calling
        // onRefresh directly, because no swipe started the spinner.
        if (event.position == 0) {
            if (mInAtTop) {
                mRefreshLayout.setRefreshing(true);
                onRefresh();
            } else {
                scrollToTop();
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    // 文章信息请求
    private void sendArticleRequest(String url, HashMap<String, Object> params, final int position) {

        // The loading dialog is shown before posting and is closed in both the success and the
        // failure callback.
        DialogUtils.showDLG(_mActivity);
        NetHttpUtil.newHttpsIntance(_mActivity).httpsPostJSON
                (_mActivity, url, params, new NetJsonReqHandler(params) {
                    @Override
                    public void ReqYes(Object reqObject, String content) {


                        // Position 3 expects "result" to be a list of Teacher objects. Every other
                        // position reads only PageUrl from the first element of "result".
                        switch (position) {

                            case 3: // 师资介绍

                                String json1 = JSON.parseObject(content).getJSONArray("result").toString();
                                List<Teacher> lists = JSON.parseArray(json1, Teacher.class);

                                ((MainFragment) getParentFragment()).
                                        startBrotherFragment(TeacherListFragment.
                                                newInstance(mAdapter.getItem(position), lists));
                                break;

                            default:


                                String json2 = JSON.parseObject(content)
                                        .getJSONArray("result").get(0).toString();
                                String pageUrl = JSON.parseObject(json2).getString("PageUrl");


                                ((MainFragment) getParentFragment()).
                                        startBrotherFragment(ArticleDetailFragment.
                                                newInstance(mAdapter.getItem(position), pageUrl));
                                break;
                        }
                        // Reached only after the chosen branch finishes; if parsing throws first,
                        // this dismiss does not run.
                        DialogUtils.disMissDLG();

                    }

                    @Override
                    public void ReqNo(Object reqObject, NetException slException) {
                        // On failure no screen is opened and a short network-failure toast is
                        // shown.
                        DialogUtils.disMissDLG();
                        ToastUtils.showToast(_mActivity, "网络请求失败");
                    }
                });
    }
}
