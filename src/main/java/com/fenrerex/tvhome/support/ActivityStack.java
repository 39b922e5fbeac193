/*
 * Keeps weak references to recently created activities in creation order, and once more than three
 * are tracked it drops the oldest entry and finishes that activity if it is still running.
 * onActivityCreated and onActivityDestroyed are meant to be driven from activity lifecycle
 * callbacks so that the list follows the activities. isAlive filters out entries whose activity
 * was collected, is finishing or is already destroyed.
 */
package com.fenrerex.tvhome.support;

import android.app.Activity;

import app.log2.AppLogger;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class ActivityStack {

    private static final String TAG = "ActivityStack";

    private static class InstanceHolder {
        private static final ActivityStack instance = new ActivityStack();
    }

    public static ActivityStack getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Weak references let tracked activities be garbage collected; the oldest entry is at the
     * head.
     */
    private LinkedList<WeakReference<Activity>> activities = new LinkedList<>();

    private ActivityStack() {
    }

    public void onActivityCreated(Activity a) {
        AppLogger.logInfo(TAG, "onActivityCreated, " + a);
        activities.add(new WeakReference<>(a));
        // Example: a fourth create brings the size to 4, so the head is removed and finished,
        // leaving three entries.
        if (activities.size() > 3) {
            WeakReference<Activity> ref = activities.removeFirst();
            if (isAlive(ref)) {
                Activity oldest = ref.get();
                if (oldest != null) {
                    AppLogger.logInfo(TAG, "finish activity " + oldest);
                    oldest.finish();
                }
            }
        }
    }

    /**
     * Returns false for a null reference, a collected activity, or one that is finishing or
     * destroyed.
     */
    private boolean isAlive(WeakReference<Activity> ref) {
        if (ref == null) {
            return false;
        }
        Activity a = ref.get();
        if (a == null) {
            return false;
        }

        if (a.isFinishing() || a.isDestroyed()) {
            return false;
        }

        return true;
    }

    public void onActivityDestroyed(Activity a) {
        AppLogger.logInfo(TAG, "onActivityDestroyed, " + a);
        // Matches by identity; the break leaves the loop right after the removal, so the for-each
        // iterator is not advanced over a modified list.
        for (WeakReference<Activity> ref : activities) {
            if (ref.get() == a) {
                AppLogger.logInfo(TAG, "remove from list");
                activities.remove(ref);
                break;
            }
        }
    }
}
