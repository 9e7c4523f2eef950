/*
 * Builds the bottom-tab screen: four child fragments share one container, and four text tabs
 * switch between them by showing one and hiding the previous. mCurrent links the two arrays,
 * choosing which fragment is visible and which tab is coloured. Between onCreateView and
 * onDestroyView the fragment is subscribed to EventBus. A StartBrotherEvent posted from anywhere
 * then starts its target over the whole main screen rather than inside a tab.
 */
package com.mivomex.app.mcvstc.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivomex.app.mcvstc.R;
import com.mivomex.app.mcvstc.event.StartBrotherEvent;
import com.mivomex.app.mcvstc.event.TabSelectedEvent;
import com.mivomex.app.mcvstc.ui.fragment.first.ArticleHomeFragment;
import com.mivomex.app.mcvstc.ui.fragment.fourth.MeHomeFragment;
import com.mivomex.app.mcvstc.ui.fragment.second.OrderHomeFragment;
import com.mivomex.app.mcvstc.ui.fragment.third.NoticeHomeFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 主界面：底部四个标签，首页、预约、通知、我的
 */
public class MainFragment extends SupportFragment {
    /**
     * Index order must match the mFragments slots filled in onCreateView: 0 home, 1 order, 2
     * notice, 3 me.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_order, R.id.tab_notice, R.id.tab_me};

    private SupportFragment[] mFragments = new SupportFragment[TAB_IDS.length];
    private TextView[] mTabs = new TextView[TAB_IDS.length];
    /**
     * Starts at 0, the same index passed to loadMultipleRootFragment as the fragment shown first.
     */
    private int mCurrent;

    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        if (savedInstanceState == null) {
            mFragments[0] = ArticleHomeFragment.newInstance();
            mFragments[1] = OrderHomeFragment.newInstance();
            mFragments[2] = NoticeHomeFragment.newInstance();
            mFragments[3] = MeHomeFragment.newInstance();
            // Adds all four fragments to fl_tab_container and shows only index 0; after a restore
            // the fragment manager brings them back, so this runs only on first creation.
            loadMultipleRootFragment(R.id.fl_tab_container, 0, mFragments);
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int position = i;
            mTabs[i] = (TextView) view.findViewById(TAB_IDS[i]);
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
        }
        showTabColor();
        // Paired with unregister in onDestroyView, because EventBus throws if the same object is
        // registered twice.
        EventBus.getDefault().register(this);
        return view;
    }

    private void selectTab(int position) {
        // A repeat tap on the visible tab switches nothing; it posts TabSelectedEvent with that
        // index for other subscribers.
        if (position == mCurrent) {
            // 再次点击当前标签
            EventBus.getDefault().post(new TabSelectedEvent(position));
            return;
        }
        // Example: on tab 0, tapping tab 2 shows mFragments[2] and hides mFragments[0], then sets
        // mCurrent to 2 and recolours the tabs.
        showHideFragment(mFragments[position], mFragments[mCurrent]);
        mCurrent = position;
        showTabColor();
    }

    private void showTabColor() {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setTextColor(ContextCompat.getColor(_mActivity, i == mCurrent ? R.color.colorPrimary : R.color.tabNormal));
        }
    }

    /**
     * 在主界面之上启动一个同级的界面
     */
    public void startBrotherFragment(SupportFragment targetFragment) {
        EventBus.getDefault().post(new StartBrotherEvent(targetFragment));
    }

    @Subscribe
    public void onStartBrotherEvent(StartBrotherEvent event) {
        start(event.targetFragment);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
