package com.mivomex.app.mcvstc;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivomex.app.mcvstc.network.http.NetHttpUtil;
import com.mivomex.app.mcvstc.stub.ApiServer;
import com.mivomex.app.mcvstc.ui.fragment.MainFragment;
import com.mivomex.app.mcvstc.ui.fragment.fourth.MeLoginFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in and the app from MainActivity, and drives it as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServer server;
    protected MainActivity activity;
    private ActivityController<MainActivity> mController;

    @Before
    public void startApp() throws Exception {
        server = ApiServer.start();
        System.setProperty(NetHttpUtil.SERVER_PROPERTY, server.url());
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        activity = mController.get();
        idle();
    }

    @After
    public void stopApp() {
        // the screens' EventBus subscriptions end with the activity
        mController.pause().stop().destroy();
        server.stop();
        System.clearProperty(NetHttpUtil.SERVER_PROPERTY);
    }

    protected void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper until the condition holds; answers arrive from other threads. */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    protected void waitForScreen(final Class<? extends Fragment> screen) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isInstance(top());
            }
        });
    }

    protected void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The screen the user sees: the last shown fragment of the activity. */
    protected Fragment top() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (!fragments.get(i).isHidden()) {
                return fragments.get(i);
            }
        }
        return null;
    }

    /** The view of tab home 0 to 3 inside MainFragment. */
    protected View tabView(int index) {
        return activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(index).getView();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        return (T) top().getView().findViewById(id);
    }

    protected void click(int id) {
        view(id).performClick();
        idle();
    }

    protected void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    protected void tab(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** A row of the list with the given id inside the given view, once the row is shown. */
    protected View row(final View parent, final int listId, final int position) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = parent.findViewById(listId);
                list.scrollToPosition(position);
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return ((RecyclerView) parent.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    protected void clickRow(View parent, int listId, int position) throws Exception {
        row(parent, listId, position).performClick();
        idle();
    }

    protected String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens the login screen from the me tab's image, as a user who is not logged in. */
    protected void openLogin() throws Exception {
        tab(R.id.tab_me);
        tabView(3).findViewById(R.id.me_image).performClick();
        waitForScreen(MeLoginFragment.class);
    }

    /** Logs in from the me tab and comes back to it. */
    protected void login(String name, String password) throws Exception {
        openLogin();
        type(R.id.et_account, name);
        type(R.id.et_password, password);
        click(R.id.btn_login);
        waitForScreen(MainFragment.class);
    }

    protected int rows(View parent, int listId) {
        return ((RecyclerView) parent.findViewById(listId)).getAdapter().getItemCount();
    }
}
