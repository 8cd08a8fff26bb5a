// Stand-in for net.intari.AndroidToolboxCore.CoreUtils (not served): analytics events and reported throwables go to the log.
package net.intari.AndroidToolboxCore;

import android.util.Log;

import java.util.Map;

public class CoreUtils {
    private static final String TAG = "Analytics";

    public static void reportAnalyticsEvent(String event) {
        Log.i(TAG, event);
    }

    public static void reportAnalyticsEvent(String event, Map<String, Object> params) {
        Log.i(TAG, event + " " + params);
    }

    public static void reportThrowable(Throwable t) {
        Log.e(TAG, "Throwable: " + t, t);
    }
}
