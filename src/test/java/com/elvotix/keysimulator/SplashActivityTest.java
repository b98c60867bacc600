/*
 * Robolectric tests of the launch flow: the launcher intent resolves to SplashActivity, whose
 * timed steps are checked by moving the main looper's clock in exact steps, and a back press
 * during the splash must keep MainActivity from opening.
 */
package com.elvotix.keysimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Moves the main looper's clock by millis and runs each task that falls due, so timings can be
     * pinned to the millisecond.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void launcherShowsSplashThenOpensMainActivity() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // Not made visible: drawing the animation would move Robolectric's clock by whole frames.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).create().start().resume().get();
        View logo = splash.findViewById(R.id.logo_app);
        View layout = splash.findViewById(R.id.relative_id);
        assertEquals(View.GONE, logo.getVisibility());

        // 1499 ms then 1 more pins the layout's hiding to exactly 1500 ms, with the logo still
        // hidden.
        idleFor(1499);
        assertEquals(View.VISIBLE, layout.getVisibility());
        idleFor(1);
        assertEquals(View.GONE, layout.getVisibility());
        assertEquals(View.GONE, logo.getVisibility());

        // By 1650 ms the logo shows but nothing has started; by 3150 ms the splash is finishing
        // and has started MainActivity.
        idleFor(150);
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        idleFor(1500);
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backDuringSplashOpensNothingLater() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // Back comes 1000 ms in, and the clock then runs to 4500 ms, past the 3150 ms by which the
        // first test sees MainActivity started.
        idleFor(1000);
        splash.onBackPressed();
        controller.pause().stop().destroy();
        idleFor(3500);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
