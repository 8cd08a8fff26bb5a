// Stand-in for net.intari.CustomLogger.CustomLog (not served): the calls the app makes, written to android.util.Log.
package net.intari.CustomLogger;

import android.util.Log;

public class CustomLog {
    private static final String TAG = "CustomLog";

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logException(Throwable t) {
        logException(TAG, t);
    }

    public static void logException(String tag, Throwable t) {
        Log.e(tag, "Exception: " + t, t);
    }
}
