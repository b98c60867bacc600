// Stand-in for the Android support library's AppCompatActivity, which no registry here serves.
// The app calls only Activity's own members, so it adds nothing to Activity.
package android.support.v7.app;

import android.app.Activity;

/**
 * Adds nothing to Activity, unlike the support library class, which has many members.
 */
public class AppCompatActivity extends Activity {
}
