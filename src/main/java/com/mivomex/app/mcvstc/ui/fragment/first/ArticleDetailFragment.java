/*
 * Shows one article as a web page under a toolbar titled with the article's title. newInstance
 * stores the Article and page URL in the arguments Bundle and onCreate reads them back, so they
 * survive the fragment being recreated.
 */
package com.mivomex.app.mcvstc.ui.fragment.first;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivomex.app.mcvstc.R;
import com.mivomex.app.mcvstc.base.BaseBackFragment;
import com.mivomex.app.mcvstc.bean.item.Article;

/**
 * 文章详情：网页显示文章内容
 */
public class ArticleDetailFragment extends BaseBackFragment {
    private static final String ARG_ITEM = "arg_item";
    private static final String ARG_URL = "arg_url";

    private Article mArticle;
    private String mPageUrl;

    public static ArticleDetailFragment newInstance(Article article, String pageUrl) {
        ArticleDetailFragment fragment = new ArticleDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_ITEM, article);
        bundle.putString(ARG_URL, pageUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView reads the title from mArticle, so the arguments must come from newInstance
        // with a non-null Article.
        mArticle = (Article) getArguments().getSerializable(ARG_ITEM);
        mPageUrl = getArguments().getString(ARG_URL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first_detail, container, false);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(mArticle.getTitle());
        initToolbarNav(toolbar);

        WebView webView = (WebView) view.findViewById(R.id.webview);
        // With a WebViewClient set, links the page follows load in this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(mPageUrl);
        return view;
    }
}
