/*
 * Shows a list of teachers under a toolbar titled with the chosen article's title, reusing the
 * fragment_second_home layout for its toolbar and RecyclerView. Both the article and the teacher
 * list travel in the arguments Bundle: newInstance sets them and onCreate reads them before the
 * view is built.
 */
package com.mivomex.app.mcvstc.ui.fragment.first;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivomex.app.mcvstc.R;
import com.mivomex.app.mcvstc.adapter.TeacherAdapter;
import com.mivomex.app.mcvstc.base.BaseBackFragment;
import com.mivomex.app.mcvstc.bean.Teacher;
import com.mivomex.app.mcvstc.bean.item.Article;

import java.util.ArrayList;
import java.util.List;

/**
 * 师资介绍：教师列表
 */
public class TeacherListFragment extends BaseBackFragment {
    private static final String ARG_ITEM = "arg_item";
    private static final String ARG_LIST = "arg_list";

    private Article mArticle;
    private List<Teacher> mTeachers;

    public static TeacherListFragment newInstance(Article article, List<Teacher> teachers) {
        TeacherListFragment fragment = new TeacherListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_ITEM, article);
        // Copied into an ArrayList because putSerializable needs a Serializable value and the List
        // interface is not one. The copy also keeps later changes to the caller's list away from
        // this screen; a null list throws here.
        bundle.putSerializable(ARG_LIST, new ArrayList<>(teachers));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mArticle = (Article) getArguments().getSerializable(ARG_ITEM);
        // The cast is unchecked; it relies on newInstance having stored an ArrayList of Teacher
        // under this key.
        mTeachers = (List<Teacher>) getArguments().getSerializable(ARG_LIST);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second_home, container, false);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(mArticle.getTitle());
        initToolbarNav(toolbar);

        RecyclerView recy = (RecyclerView) view.findViewById(R.id.recy);
        recy.setLayoutManager(new LinearLayoutManager(_mActivity));
        TeacherAdapter adapter = new TeacherAdapter(_mActivity);
        adapter.setDatas(mTeachers);
        recy.setAdapter(adapter);
        return view;
    }
}
