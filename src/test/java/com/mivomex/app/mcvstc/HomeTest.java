/*
 * Robolectric tests that drive the home and notices tabs through their views. Each test taps rows
 * in a tab's list, waits for the screen that opens, and checks toolbar titles, row counts and row
 * texts. The article test also checks that the page url is saved under articlePageUrl0 in the
 * default shared preferences, and that the url is still used once the server is stopped.
 */
package com.mivomex.app.mcvstc;

import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.view.View;

import com.mivomex.app.mcvstc.ui.fragment.MainFragment;
import com.mivomex.app.mcvstc.ui.fragment.first.ArticleDetailFragment;
import com.mivomex.app.mcvstc.ui.fragment.first.TeacherListFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    @Test
    public void articleOpensItsPageAndCachesItsUrl() throws Exception {
        // The home list has four rows: row 0 opens the first article, and row 3 opens the teacher
        // list.
        assertEquals(4, rows(tabView(0), R.id.recy));
        clickRow(tabView(0), R.id.recy, 0);
        waitForScreen(ArticleDetailFragment.class);
        String pageUrl = server.url() + "/page/GetCenterIntroduce";
        assertEquals("中心概述", ((Toolbar) view(R.id.toolbar)).getTitle());
        assertEquals(pageUrl, shadowOf((WebView) view(R.id.webview)).getLastLoadedUrl());
        assertEquals(pageUrl, PreferenceManager.getDefaultSharedPreferences(activity).getString("articlePageUrl0", null));

        activity.onBackPressed();
        waitForScreen(MainFragment.class);
        // With the server stopped, reopening row 0 must still load the same url, so that url has
        // to come from what was saved rather than from a new request.
        server.stop();
        clickRow(tabView(0), R.id.recy, 0);
        waitForScreen(ArticleDetailFragment.class);
        assertEquals(pageUrl, shadowOf((WebView) view(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void teacherArticleListsTheTeachers() throws Exception {
        clickRow(tabView(0), R.id.recy, 3);
        waitForScreen(TeacherListFragment.class);
        assertEquals("师资介绍", ((Toolbar) view(R.id.toolbar)).getTitle());
        // The teacher list is read from the new top screen, not from the tab, and must hold three
        // rows.
        assertEquals(3, rows(top().getView(), R.id.recy));
        assertEquals("李教授 移动核心网教研室", text(row(top().getView(), R.id.recy, 0), R.id.teacher_name));
    }

    @Test
    public void noticesTabListsTheNotices() throws Exception {
        tab(R.id.tab_notice);
        // The row is fetched before the count is checked. Its fields show the notice's time split
        // into a year text and a month-day text.
        View row = row(tabView(2), R.id.recy, 0);
        assertEquals(2, rows(tabView(2), R.id.recy));
        assertEquals("开放实验预约通知", text(row, R.id.notice_title));
        assertEquals("本学期开放实验预约已开始。", text(row, R.id.notice_abstract));
        assertEquals("2026", text(row, R.id.notice_year));
        assertEquals("09-01", text(row, R.id.notice_day));
    }
}
