/*
 * Binds the given title, content, icon, intent and message data into a click-notification view,
 * wraps it in a dialog with top-right gravity, shows it, then logs the data.
 */
package com.fenrerex.androidtv.notifications;

import android.content.Context;
import android.view.Gravity;

import app.log2.AppLogger;

import com.fenrerex.tvhome.util.DialogUtils;

public class NotificationDialogs extends DialogUtils {

    public static void showClickNotification(Context context, String title, String content, String icon, String intent, final MessageData data) {
        UIClickNotification uiClickNotification = new UIClickNotification(context);
        uiClickNotification.bind(title, content, icon, intent, data);
        // Binding happens first so the view already holds its content when the dialog is created
        // and shown.
        showDialog(createDialog(context, uiClickNotification, Gravity.TOP | Gravity.RIGHT));
        AppLogger.logDebug("DialogUtils", "showClickNotification= " + data);
    }
}
