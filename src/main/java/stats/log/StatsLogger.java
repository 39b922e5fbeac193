/*
 * Android Log wrappers for the statistics code, all using a shared tag.
 */
package stats.log;

import android.util.Log;

public class StatsLogger {
    /**
     * Defaults to false, so debug messages are dropped until it is set; warnings always log.
     */
    public static boolean enabled;
    /**
     * Public and mutable; changing it retags all later warn and debug output.
     */
    public static String TAG = "instant-stats-";

    public static void logWarning(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void warn(String msg) {
        logWarning(TAG, msg);
    }

    public static void debug(String msg) {
        logDebug(TAG, msg);
    }
}
