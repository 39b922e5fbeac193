/*
 * Shows a pushed message as a dialog at the top-right of the screen. It builds a
 * UIClickNotification view, binds the message into it and passes the view to the shared
 * DialogUtils helper.
 */
package com.fenrerex.androidtv.notifications;

import android.content.Context;
import android.view.Gravity;

import app.log2.AppLogger;

import com.fenrerex.tvhome.util.DialogUtils;

public class ClickNotificationDialog extends DialogUtils {
    public static void show(Context context,String title,String content,String iconUri,String intent,MessageData data){
        UIClickNotification view = new UIClickNotification(context);
        view.bind(title,content,iconUri,intent,data);
        DialogUtils.showDialog(createDialog(context,view, Gravity.TOP|Gravity.RIGHT));
        AppLogger.logDebug("DialogUtils", "showClickNotification= " + data);

    }
}
