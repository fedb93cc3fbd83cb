/*
 * Stand-in for the analytics service's reporter, which is not part of this program: it only logs
 * the screen names that would be reported.
 */
package org.telegram.ui.Pythonsoft.analytics;

import android.util.Log;

public class AnalyticsEventUtil {
    public static void sendScreenName(String screenName) {
        Log.i("AnalyticsEventUtil", "screen: " + screenName);
    }
}
