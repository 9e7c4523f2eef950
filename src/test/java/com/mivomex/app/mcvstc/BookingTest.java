/*
 * Drives the three booking flows end to end against the local server as a logged-in teacher. The
 * first test checks that the order tab's entries send a logged-out user to login. Once logged in,
 * the entries open the ticket-plan, IUV and open-lab lists in that row order. Two tests share
 * bookAndCancelTime for the time-slot bookings, which covers a reversed range, a success, an
 * overlapping slot and a cancellation. The last test books an open lab by picking it from the
 * query list and choosing week, weekday and period from item dialogs.
 */
package com.mivomex.app.mcvstc;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.mivomex.app.mcvstc.ui.fragment.MainFragment;
import com.mivomex.app.mcvstc.ui.fragment.fourth.MeLoginFragment;
import com.mivomex.app.mcvstc.ui.fragment.second.OrderIUVDetailFragment;
import com.mivomex.app.mcvstc.ui.fragment.second.OrderIUVListFragment;
import com.mivomex.app.mcvstc.ui.fragment.second.OrderIUVRequestFragment;
import com.mivomex.app.mcvstc.ui.fragment.second.OrderLabDetailFragment;
import com.mivomex.app.mcvstc.ui.fragment.second.OrderLabListFragment;
import com.mivomex.app.mcvstc.ui.fragment.second.OrderLabQueryFragment;
import com.mivomex.app.mcvstc.ui.fragment.second.OrderLabRequestFragment;
import com.mivomex.app.mcvstc.ui.fragment.second.OrderRanPlanDetailFragment;
import com.mivomex.app.mcvstc.ui.fragment.second.OrderRanPlanListFragment;
import com.mivomex.app.mcvstc.ui.fragment.second.OrderRanPlanRequestFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookingTest extends AppTestBase {

    @Test
    public void entriesOpenLoginUntilLoggedInThenTheirLists() throws Exception {
        tab(R.id.tab_order);
        // The order tab lists three entries, reached by row index 0, 1 and 2.
        assertEquals(3, rows(tabView(1), R.id.recy));
        clickRow(tabView(1), R.id.recy, 0);
        waitForScreen(MeLoginFragment.class);
        type(R.id.et_account, "teacher");
        type(R.id.et_password, "123456");
        click(R.id.btn_login);
        waitForScreen(MainFragment.class);

        Class<?>[] lists = {OrderRanPlanListFragment.class, OrderIUVListFragment.class, OrderLabListFragment.class};
        for (int i = 0; i < lists.length; i++) {
            clickRow(tabView(1), R.id.recy, i);
            assertEquals(lists[i], top().getClass());
            activity.onBackPressed();
            waitForScreen(MainFragment.class);
        }
    }

    private void openEntry(int position, Class<? extends Fragment> list) throws Exception {
        login("teacher", "123456");
        tab(R.id.tab_order);
        clickRow(tabView(1), R.id.recy, position);
        waitForScreen(list);
    }

    /**
     * The new-booking action was added without an id, so it answers to id 0; the second argument
     * passes no flags.
     */
    private void newBooking(Class<? extends Fragment> screen) throws Exception {
        ((Toolbar) view(R.id.toolbar)).getMenu().performIdentifierAction(0, 0);
        waitForScreen(screen);
    }

    private void pickTime(int id, int day, int hour) {
        View field = view(id);
        // requestFocus on a field that already holds focus changes nothing, so a click is used
        // instead to reopen its picker.
        if (field.isFocused()) {
            field.performClick();
        } else {
            field.requestFocus();
        }
        idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 11 is the twelfth month because DatePicker counts from zero; DialogUtils adds one,
        // so the field shows month 12.
        date.updateDate(2026, 11, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void confirm(int buttonId) {
        click(buttonId);
        // The action first asks for confirmation, and the positive button of the latest alert is
        // what sends it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void waitForRows(final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(top().getView(), R.id.recy) == count;
            }
        });
    }

    /** Books a time, refusing a reversed and a taken one, then opens it and cancels it. */
    private void bookAndCancelTime(Class<? extends Fragment> list, Class<? extends Fragment> request,
                                   Class<? extends Fragment> detail) throws Exception {
        // The list must start empty; each test gets a fresh server, and the cancellation at the
        // end brings the list back to this state.
        waitForRows(0);
        newBooking(request);
        pickTime(R.id.order_start, 20, 10);
        // An end of 9:00 before a start of 10:00 on the same day is the reversed case that is
        // rejected below.
        pickTime(R.id.order_end, 20, 9);
        assertEquals("2026-12-20 10:00", text(top().getView(), R.id.order_start));
        confirm(R.id.order_btn);
        assertEquals("开始时间大于结束时间，请重新选择", ShadowToast.getTextOfLatestToast());
        pickTime(R.id.order_end, 20, 12);
        // With the end at 12:00 the slot runs from 10:00 to 12:00, which the server accepts, and
        // the app then returns to the list.
        confirm(R.id.order_btn);
        waitForToast("预约成功，请等待审核");
        waitForScreen(list);
        waitForRows(1);

        newBooking(request);
        // 11:00 to 13:00 overlaps the booked 10:00 to 12:00, so the server refuses it and the form
        // stays open.
        pickTime(R.id.order_start, 20, 11);
        pickTime(R.id.order_end, 20, 13);
        confirm(R.id.order_btn);
        waitForToast("该时间段已被预约");
        assertTrue(request.isInstance(top()));
        activity.onBackPressed();
        waitForScreen(list);

        View row = row(top().getView(), R.id.recy, 0);
        assertEquals("2026-12-20 12:00", text(row, R.id.me_order_end));
        // The row's background resource marks the pending state before the detail screen repeats
        // it as text.
        assertEquals(R.drawable.waiting, shadowOf(row.findViewById(R.id.me_order_bg).getBackground()).getCreatedFromResId());
        row.performClick();
        waitForScreen(detail);
        assertEquals("待审核", text(top().getView(), R.id.me_order_state));
        // The author shown is the name the server holds for the teacher account, not the login
        // name.
        assertEquals("王老师", text(top().getView(), R.id.me_order_author));
        confirm(R.id.order_cancel);
        waitForToast("取消预约成功");
        waitForScreen(list);
        // Zero rows again shows that the list reloaded after the detail screen was popped.
        waitForRows(0);
    }

    @Test
    public void ticketPlanIsBookedAndCancelled() throws Exception {
        openEntry(0, OrderRanPlanListFragment.class);
        bookAndCancelTime(OrderRanPlanListFragment.class, OrderRanPlanRequestFragment.class, OrderRanPlanDetailFragment.class);
    }

    @Test
    public void iuvSimulationIsBookedAndCancelled() throws Exception {
        openEntry(1, OrderIUVListFragment.class);
        bookAndCancelTime(OrderIUVListFragment.class, OrderIUVRequestFragment.class, OrderIUVDetailFragment.class);
    }

    private void choose(int id, int item) {
        // Focusing the field opens its item dialog; item indices count from zero, so item 2 of the
        // period list is the third period.
        view(id).requestFocus();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        idle();
    }

    @Test
    public void openLabIsBookedFromTheLabsOwnListsAndCancelled() throws Exception {
        openEntry(2, OrderLabListFragment.class);
        waitForRows(0);
        newBooking(OrderLabQueryFragment.class);
        // The query list shows two open labs, and the first one is booked below.
        waitForRows(2);
        assertEquals("LTE基站开通", text(row(top().getView(), R.id.recy, 0), R.id.me_order_labname));
        clickRow(top().getView(), R.id.recy, 0);
        waitForScreen(OrderLabRequestFragment.class);
        assertEquals("实训楼301", text(top().getView(), R.id.order_labroom));
        choose(R.id.order_weeknumber, 1);
        choose(R.id.order_weekday, 2);
        choose(R.id.order_area, 2);
        assertEquals("第3节课", text(top().getView(), R.id.order_area));
        confirm(R.id.order_btn);
        waitForToast("预约成功，请等待审核");
        // A successful lab booking returns to the query screen, not to the lab list, so one back
        // press is needed.
        waitForScreen(OrderLabQueryFragment.class);
        activity.onBackPressed();
        waitForScreen(OrderLabListFragment.class);
        waitForRows(1);

        View row = row(top().getView(), R.id.recy, 0);
        assertEquals("实训楼301", text(row, R.id.me_order_id));
        assertEquals("第2周，周5", text(row, R.id.me_order_time));
        assertEquals("第3节课", text(row, R.id.me_order_area));
        row.performClick();
        waitForScreen(OrderLabDetailFragment.class);
        assertEquals("实训楼301", text(top().getView(), R.id.me_order_lab_id));
        assertEquals("第3节课", text(top().getView(), R.id.me_order_end));
        confirm(R.id.order_cancel);
        waitForToast("取消预约成功");
        waitForScreen(OrderLabListFragment.class);
        waitForRows(0);
    }
}
