/*
 * Starts whatever activity handles the TV notifications panel action; if no activity handles it, a
 * warning is logged instead.
 */
package com.fenrerex.tvhome.atv.app.topbar;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Opens the TV system's notifications panel.
 */
public class NotificationsPanelLauncher {
    static final String ACTION_OPEN_NOTIFICATIONS_PANEL = "com.android.tv.action.OPEN_NOTIFICATIONS_PANEL";

    public static void open(Context context) {
        Intent intent = new Intent(ACTION_OPEN_NOTIFICATIONS_PANEL);
        // Needed because the context may not be an Activity, and starting an activity from a
        // non-Activity context without this flag fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("NotificationsPanel", "no notifications panel on this device");
        }
    }
}
