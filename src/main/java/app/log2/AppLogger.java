/*
 * Static helpers that pass a tag and a message straight to android.util.Log at debug, info or warn
 * priority.
 */
package app.log2;

import android.util.Log;

/**
 * The app's logger: each call writes one line to logcat under the given tag.
 */
public class AppLogger {

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
