/*
 * Lazily created process-wide singleton with three counters that reset() zeroes, plus a static
 * flag set through setEnabled.
 */
package com.fenrerex.tvhome.util;

public class AppState
{
    private static boolean enabled = true;
    private int primaryCount;
    private int secondaryCount;
    private int tertiaryCount;
    public static void setEnabled(boolean enabled) {
        AppState.enabled = enabled;
    }

    public static AppState getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AppState() {
    }

    public void reset() {
        tertiaryCount = 0;
        secondaryCount = 0;
        primaryCount = 0;
    }


    /**
     * INSTANCE is built on the first getInstance() call, and class initialization makes that
     * creation thread-safe.
     */
    private static class InstanceHolder {
        private static final AppState INSTANCE = new AppState();
    }
}
