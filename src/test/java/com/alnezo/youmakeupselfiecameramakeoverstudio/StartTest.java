/*
 * Checks the launch path by building the splash activity and drawing it to a PNG. It then moves
 * the paused main looper forward in virtual time to catch the splash's delayed start of
 * MainActivity. The captured intent is used to build MainActivity, whose container must then hold
 * HomeFrag, and that screen is drawn too. saveScreen is static, so any test that has an activity
 * can write a screen with it.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui.HomeFrag;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui.MainActivity;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (job 1), run as the README's start command: SplashActivity opens MainActivity with
 * HomeFrag after 3.3 s; each screen reached is saved as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void splashOpensHomeAfterDelay() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        saveScreen(splash, "splash");

        // Idling 3200 ms runs only the posts due by then, so a null here proves the next screen is
        // not started early.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The extra 100 ms brings the total to 3300 ms, so the delayed start must have fired. A
        // null intent here would throw on the next line rather than fail an assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building from the captured intent gives MainActivity the extras the splash sent. The
        // idle then runs anything posted during setup, such as a committed fragment transaction,
        // before the container is read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFrag);
        saveScreen(main, "home");
    }

    /** Draws the activity's window at 480 x 800 into target/screens/NAME.png. */
    static void saveScreen(Activity activity, String name) throws Exception {
        // EXACTLY specs and a layout at 0,0 fix the decor view at 480 x 800 whatever the test
        // screen is, so draw fills the whole bitmap of the same size.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File dir = new File("target/screens");
        // mkdirs does nothing when the folder exists, and the relative path resolves against the
        // working directory of the test run.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
