/*
 * Posts a pushed message as a system notification on its own channel, and each post replaces the
 * last one. postNotification first registers the channel and then builds the notification. Tapping
 * it starts an activity through the NotificationIntent action, with the message fields passed as
 * extras. It is posted under the fixed TAG and NOTIFY_ID, so a new message overwrites the previous
 * bar notification instead of adding another.
 */
package com.fenrerex.androidtv.notifications;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.ids.Drawables;
import app.ids.StringIds;

import com.fenrerex.tvhome.model.utils.Tools;

public class BarNotifier {
    /**
     * Used only as the Context handed to Notification.Builder; every other call uses the context
     * passed to the method.
     */
    private Context context;
    private final static String TAG = "c";
    private final static String CHANNEL_ID = TAG;
    public BarNotifier(Context context) {
        this.context = context;
    }

    private NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @SuppressLint("WrongConstant")
    public void createChannel(Context context) {
        NotificationManager nm = getNotificationManager(context);
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,context.getString(StringIds.app_name),NotificationManager.IMPORTANCE_MAX);
        nm.createNotificationChannel(channel);
    }

    private Notification buildNotification(Context context, MessageData data) {
       Intent intent;
       intent = new Intent("com.fenrerex.tvhome.action.NotificationIntent");
       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       intent.putExtra("name",data.data.name);
       intent.putExtra("intent_uri",data.data.intent);
       intent.putExtra("version_code",data.data.version_code);
       intent.putExtra("component",data.data.component);
       intent.putExtra("google_play_component",data.data.google_play_component);
       intent.putExtra("click_from","notification_bar");
       // Chosen when the notification is built, not when it is tapped: "from_app" if the app is in
       // the foreground at that moment, otherwise "from_atv".
       intent.putExtra("push_resource", Tools.isAppForeground(context)?"from_app":"from_atv");
       // Both int fields are sent as strings through concatenation, for example type 1 becomes
       // "1".
       intent.putExtra("notification_type",""+data.data.notification_type);
       intent.putExtra("data_source",""+data.data.content_type);
       Log.d(TAG, "postNotification uri " + data.data.intent);

       // The channel id must match the one registered in createChannel, or the post is dropped on
       // API 26 and later.
       Notification notification = new Notification.Builder(this.context, CHANNEL_ID)
         .setSmallIcon(Drawables.notification_wrapper)
         .setLocalOnly(true)
         .setColor(context.getResources().getColor(android.R.color.black))

         .setContentTitle(data.data.name)
         .setTicker(data.data.name)
         .setContentText(data.data.description)
         .setStyle(new Notification.BigTextStyle().bigText(data.data.description))
         .setVisibility(Notification.VISIBILITY_PUBLIC)
         .setCategory(Notification.CATEGORY_SYSTEM)
         .extend(new Notification.TvExtender())
         .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE))
         .build();
       // Set on the built object, so a tap removes the notification; this has the same effect as
       // setAutoCancel(true) on the builder.
       notification.flags |= Notification.FLAG_AUTO_CANCEL;
       return notification;
    }

    public void postNotification(Context context, MessageData data) {
        // The channel has to exist before notify is called, so this order cannot be swapped.
        createChannel(context);
        // A fixed tag and id pair: posting again replaces the notification already shown rather
        // than stacking a new one.
        getNotificationManager(context).notify(TAG, NOTIFY_ID, buildNotification(context, data));
    }

    final static int NOTIFY_ID = 2;
}
