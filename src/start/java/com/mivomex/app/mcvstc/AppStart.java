/*
 * Starts the local ApiServer and points the app at it through a system property. It then boots
 * MainActivity under Robolectric with native graphics and saves the first drawn screen as a PNG.
 * Finally it shuts the server down and clears the property.
 */
package com.mivomex.app.mcvstc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mivomex.app.mcvstc.network.http.NetHttpUtil;
import com.mivomex.app.mcvstc.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here: runs MainActivity in Robolectric against the server stand-in on a loopback
 * port, and writes the first screen to target/screenshot.png. Run it with `mvn -B test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start();
        // Set before the activity is built, so the screens' first requests already see the
        // server's address.
        System.setProperty(NetHttpUtil.SERVER_PROPERTY, server.url());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Advances the paused main looper by one second so that work posted during startup
            // runs before the screen is drawn.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("MainActivity started; server stand-in at " + server.url() + "; screenshot: target/screenshot.png");
        } finally {
            // Runs even if drawing fails, so no later test inherits the server or the property.
            server.stop();
            System.clearProperty(NetHttpUtil.SERVER_PROPERTY);
        }
    }
}
