/*
 * Tests the me tab's account flows: login and refused login, registering, the account page,
 * messages and their read state, password change and logout. Outcomes are checked through the
 * screen on top, toast texts, the me tab's text, and myUserID and myRoleID in the default shared
 * preferences. The helpers here fill forms and answer dialogs. Tests that need a user log in
 * first, and the register tests reach the form through the login screen.
 */
package com.mivomex.app.mcvstc;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.mivomex.app.mcvstc.ui.fragment.MainFragment;
import com.mivomex.app.mcvstc.ui.fragment.fourth.MeAccountFragment;
import com.mivomex.app.mcvstc.ui.fragment.fourth.MeLoginFragment;
import com.mivomex.app.mcvstc.ui.fragment.fourth.MeMessageFragment;
import com.mivomex.app.mcvstc.ui.fragment.fourth.MePasswordFragment;
import com.mivomex.app.mcvstc.ui.fragment.fourth.MeRegisterFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeTest extends AppTestBase {

    @Test
    public void loginShowsTheRealName() throws Exception {
        login("teacher", "123456");
        assertEquals("王老师", text(tabView(3), R.id.me_text));
        // Role id 1 is expected for the preset teacher account.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("myRoleID", -1));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        openLogin();
        type(R.id.et_account, "teacher");
        type(R.id.et_password, "654321");
        click(R.id.btn_login);
        waitForToast("用户名或密码不正确");
        assertTrue(top() instanceof MeLoginFragment);
        // A refused login must keep the login screen and leave myUserID unset; the read uses -1 as
        // its default.
        assertEquals(-1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("myUserID", -1));
    }

    /**
     * Fills every register field. The sex field is not typed: focusing it opens a list dialog, and
     * item 1 is picked from the latest alert dialog.
     */
    private void fillRegister(String name, String password, String confirm) {
        type(R.id.et_account, name);
        type(R.id.et_password, password);
        type(R.id.et_password_confirm, confirm);
        type(R.id.et_real_name, "刘同学");
        type(R.id.et_phone, "13900000000");
        view(R.id.et_sex).requestFocus();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
    }

    private void openRegister() throws Exception {
        openLogin();
        click(R.id.btn_register);
        waitForScreen(MeRegisterFragment.class);
    }

    @Test
    public void registeredUserCanLogIn() throws Exception {
        openRegister();
        fillRegister("liu", "pw1", "pw1");
        // Picking item 1 in the sex dialog must put 女 in the field.
        assertEquals("女", text(top().getView(), R.id.et_sex));
        click(R.id.btn_register);
        waitForToast("注册成功，请登录");
        waitForScreen(MeLoginFragment.class);
        type(R.id.et_account, "liu");
        type(R.id.et_password, "pw1");
        click(R.id.btn_login);
        waitForScreen(MainFragment.class);
        assertEquals("刘同学", text(tabView(3), R.id.me_text));
    }

    @Test
    public void registerRefusesMismatchedPasswordsAndTakenNames() throws Exception {
        openRegister();
        fillRegister("liu", "pw1", "pw2");
        click(R.id.btn_register);
        // The toast is read at once, not waited for, since the mismatch is expected to be caught
        // before any request is made.
        assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // nothing was sent: the name is still free
        type(R.id.et_password_confirm, "pw1");
        click(R.id.btn_register);
        waitForToast("注册成功，请登录");

        waitForScreen(MeLoginFragment.class);
        click(R.id.btn_register);
        waitForScreen(MeRegisterFragment.class);
        // Registering the preset teacher name must be refused, and the register screen must stay
        // on top.
        fillRegister("teacher", "pw1", "pw1");
        click(R.id.btn_register);
        waitForToast("账户名已存在，请更换账户名");
        assertTrue(top() instanceof MeRegisterFragment);
    }

    @Test
    public void accountShowsTheUser() throws Exception {
        login("teacher", "123456");
        tabView(3).findViewById(R.id.me_order).performClick();
        waitForScreen(MeAccountFragment.class);
        final View account = top().getView();
        // The account fields fill in after the screen opens, so the test waits until the user name
        // is shown before it checks the other fields.
        waitUntil(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(account, R.id.account_name).equals("teacher");
            }
        });
        assertEquals("王老师", text(account, R.id.account_real_name));
        assertEquals("教师", text(account, R.id.account_type));
        assertEquals("男", text(account, R.id.account_sex));
        assertEquals("13800000000", text(account, R.id.account_phone));
    }

    /**
     * Returns the drawable resource id that the message row's icon was created from; the test uses
     * it to tell read rows from unread rows.
     */
    private int messageIcon(int position) throws Exception {
        ImageView icon = row(top().getView(), R.id.recy, position).findViewById(R.id.me_msg_img);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tappingAMessageMarksItRead() throws Exception {
        login("teacher", "123456");
        tabView(3).findViewById(R.id.me_msg).performClick();
        waitForScreen(MeMessageFragment.class);
        // Row 0 shows the later of the user's two messages.
        assertEquals("本周五开放实验室", text(row(top().getView(), R.id.recy, 0), R.id.msg_content));
        assertEquals(2, rows(top().getView(), R.id.recy));
        assertEquals(R.drawable.message, messageIcon(0));
        clickRow(top().getView(), R.id.recy, 0);

        // The list is left and opened again, so the icons are checked on a freshly shown list: row
        // 0 must now show as read and row 1 still as unread.
        activity.onBackPressed();
        waitForScreen(MainFragment.class);
        tabView(3).findViewById(R.id.me_msg).performClick();
        waitForScreen(MeMessageFragment.class);
        assertEquals(R.drawable.message_readed, messageIcon(0));
        assertEquals(R.drawable.message, messageIcon(1));
    }

    /**
     * Fills the old password and the new password twice, then submits.
     */
    private void changePassword(String old, String password, String confirm) {
        type(R.id.et_password, old);
        type(R.id.et_new_password, password);
        type(R.id.et_new_password_confirm, confirm);
        click(R.id.btn_update_pwd);
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        login("teacher", "123456");
        tabView(3).findViewById(R.id.me_pwd).performClick();
        waitForScreen(MePasswordFragment.class);
        // Three attempts in order. The mismatch is refused with no wait, the wrong old password is
        // refused with a toast, and the valid change returns to the main screen.
        changePassword("123456", "abc", "abd");
        assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        changePassword("wrong", "abc", "abc");
        waitForToast("账号或密码错误");
        changePassword("123456", "abc", "abc");
        waitForToast("密码修改成功");
        waitForScreen(MainFragment.class);

        // Logging in again with the new password shows that the change took effect.
        logout();
        login("teacher", "abc");
        assertEquals("王老师", text(tabView(3), R.id.me_text));
    }

    /**
     * Logs out by pressing the logout entry and then the positive button of the dialog it opens.
     */
    private void logout() {
        tabView(3).findViewById(R.id.me_logout).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void logoutClearsTheUser() throws Exception {
        login("teacher", "123456");
        logout();
        // After logout the me tab shows its login prompt and myUserID is back to unset.
        assertEquals("点击登录", text(tabView(3), R.id.me_text));
        assertEquals(-1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("myUserID", -1));
    }
}
