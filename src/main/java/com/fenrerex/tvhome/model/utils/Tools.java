/*
 * Two static helpers with no shared state: one asks ActivityManager whether the calling process is
 * in the foreground, the other overwrites a KeyEvent's key code in place through reflection.
 */
package com.fenrerex.tvhome.model.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.view.KeyEvent;

import java.lang.reflect.Field;
import java.util.List;

public class Tools {

    /**
     * True when this app's process is the one the user sees in front.
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses may return null, and that case is treated as not foreground.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == Process.myPid()) {
                // Only IMPORTANCE_FOREGROUND counts, so a process that is visible but not in front
                // returns false.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * Rewrites the key code of the event itself; KeyEvent has no setter for it.
     */
    public static void setKeyCode(KeyEvent event, int keyCode) {
        try {
            Field field = KeyEvent.class.getDeclaredField("mKeyCode");
            field.setAccessible(true);
            field.setInt(event, keyCode);
        } catch (ReflectiveOperationException e) {
            // A reflection failure is only logged, and the event keeps its old key code.
            e.printStackTrace();
        }
    }
}
