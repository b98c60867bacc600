package com.elvotix.keysimulator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app under Robolectric, which stands in for the device: finds the launcher activity,
 * launches it, runs the main looper through the splash, launches the activity that the splash
 * started and prints the activity in front with its views. Run by README's start command only;
 * its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Takes the first launcher match; get(0) throws if there is none.
        ActivityInfo launcher = context.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo;
        // Gives the intent an explicit component, which launch reads the class name from.
        Activity splash = launch(intent.setClassName(launcher.packageName, launcher.name));
        // The splash must have started its next activity within these ten seconds, or
        // getNextStartedActivity gives null and launch fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Activity front = launch(shadowOf(splash).getNextStartedActivity());
        System.out.println("Activity in front: " + front.getClass().getName());
        print(front.findViewById(android.R.id.content), "  ");
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs work the activity posted during setup, so the print shows its effects.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Prints depth first, two more spaces of indent per level.
     */
    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            // The entry name carries no package or type, so "logo_app", not "R.id.logo_app".
            line.append(" id=").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView) {
            line.append(" text=\"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof Checkable) {
            line.append(" checked=").append(((Checkable) view).isChecked());
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
