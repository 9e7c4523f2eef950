/*
 * Tests the bottom tabs of the main screen. Each tab press must leave the child fragment for that
 * tab as the shown one, and pressing the home tab while it is already shown must start its
 * pull-to-refresh.
 */
package com.mivomex.app.mcvstc;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;

import com.mivomex.app.mcvstc.ui.fragment.MainFragment;
import com.mivomex.app.mcvstc.ui.fragment.first.ArticleHomeFragment;
import com.mivomex.app.mcvstc.ui.fragment.fourth.MeHomeFragment;
import com.mivomex.app.mcvstc.ui.fragment.second.OrderHomeFragment;
import com.mivomex.app.mcvstc.ui.fragment.third.NoticeHomeFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainTabsTest extends AppTestBase {

    /**
     * The tabs stay added as children of the top screen and are swapped by hiding. The first child
     * that is not hidden is therefore the shown tab, and null means all are hidden.
     */
    private Class<?> shownTab() {
        for (Fragment tab : top().getChildFragmentManager().getFragments()) {
            if (!tab.isHidden()) {
                return tab.getClass();
            }
        }
        return null;
    }

    @Test
    public void eachTabShowsItsOwnScreen() {
        assertTrue(top() instanceof MainFragment);
        assertEquals(ArticleHomeFragment.class, shownTab());
        tab(R.id.tab_order);
        assertEquals(OrderHomeFragment.class, shownTab());
        tab(R.id.tab_notice);
        assertEquals(NoticeHomeFragment.class, shownTab());
        tab(R.id.tab_me);
        assertEquals(MeHomeFragment.class, shownTab());
        tab(R.id.tab_home);
        assertEquals(ArticleHomeFragment.class, shownTab());
    }

    @Test
    public void tappingTheShownHomeTabAtTheTopRefreshes() {
        // The refresh layout belongs to tab 0's view. It is idle at first, and a press on the home
        // tab, which is already shown, must start the refresh.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) tabView(0).findViewById(R.id.refresh_layout);
        assertFalse(refresh.isRefreshing());
        tab(R.id.tab_home);
        assertTrue(refresh.isRefreshing());
    }
}
