/*
 * Posts a pushed message as an auto-cancelling notification. The channel is chosen from the
 * message type, and the message id is used as both the notification id and the PendingIntent
 * request code. Tapping starts the NotificationIntent activity. Dismissing it sends the id to
 * NotificationDeleteReceiver, which records it so the job service skips that message later. The
 * three channels are registered once for each instance, guarded by channelsCreated.
 */
package com.fenrerex.androidtv.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.ids.Drawables;

import com.fenrerex.tvhome.model.utils.Tools;

public class MessageNotifier {
   private static final String[] CHANNEL_IDS = {
      "default",
      "high",
      "max"
   };

   /**
    * All three channels are registered at IMPORTANCE_MIN, so they differ only in id and name.
    */
   private static final int[] CHANNEL_IMPORTANCES = {
      NotificationManager.IMPORTANCE_MIN,
      NotificationManager.IMPORTANCE_MIN,
      NotificationManager.IMPORTANCE_MIN
   };

   private boolean channelsCreated = false;

   private void createChannels(Context context) {
      NotificationChannel defaultChannel = new NotificationChannel(CHANNEL_IDS[0], "default level notification", CHANNEL_IMPORTANCES[0]);
      NotificationChannel highChannel  = new NotificationChannel(CHANNEL_IDS[1], "high level notification",    CHANNEL_IMPORTANCES[1]);
      NotificationChannel maxChannel   = new NotificationChannel(CHANNEL_IDS[2], "max level notification",     CHANNEL_IMPORTANCES[2]);

      NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      notificationManager.createNotificationChannel(defaultChannel);
      notificationManager.createNotificationChannel(highChannel);
      notificationManager.createNotificationChannel(maxChannel);
   }

   public void postNotification(Context context, MessageData data) {
      Log.d("MessageNotification", "postNotification");

      // Per instance only; re-registering existing channel ids does nothing more, so a fresh
      // instance per post is harmless.
      if (!channelsCreated) {
         createChannels(context);
         channelsCreated = true;
      }

      Notification.Builder builder;
      Notification.TvExtender extender;

      // Built without a channel id; setChannelId below supplies it, and a notification without one
      // is not shown on API 26 and later.
      builder = new Notification.Builder(context);
      extender = new Notification.TvExtender();

      Intent intent;
      intent = new Intent("com.fenrerex.tvhome.action.NotificationIntent");
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("name",data.data.name);
      intent.putExtra("intent_uri",data.data.intent);
      intent.putExtra("version_code",data.data.version_code);
      intent.putExtra("component",data.data.component);
      intent.putExtra("google_play_component",data.data.google_play_component);
      intent.putExtra("click_from","notification_bar");
      intent.putExtra("push_resource", Tools.isAppForeground(context)?"from_app":"from_atv");
      intent.putExtra("notification_type",""+data.data.notification_type);
      intent.putExtra("data_source",""+data.data.content_type);
      Log.d("MessageNotification", "postNotification uri " + data.data.intent);


      builder.setContentTitle(data.data.name)
         .setContentText(data.data.description)
         .setSmallIcon(Drawables.ic_noification)
         .setCategory(Notification.CATEGORY_TRANSPORT)
         .setChannelId(CHANNEL_IDS[data.data.type + 1])
         .setColor(ContextCompat.getColor(context, android.R.color.black))
         .setAutoCancel(true)
         .setOnlyAlertOnce(true)
         .setContentIntent(PendingIntent.getActivity(context, data.data.id, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));

      builder.extend(extender);

      Intent del = new Intent();
      // An explicit class name is needed because the intent has no action for the system to match
      // on.
      del.setClassName(context, "com.fenrerex.androidtv.notifications.NotificationDeleteReceiver");
      del.putExtra("id", data.data.id);

      // Sharing a request code with the content intent does not clash, since activity and
      // broadcast PendingIntents are kept separately.
      builder.setDeleteIntent(PendingIntent.getBroadcast(context, data.data.id, del, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));

      NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      // Untagged and keyed by message id; UIClickNotification.cancelNotification removes it using
      // the same id.
      notificationManager.notify(data.data.id, builder.build());

      Log.d("MessageNotification", "postNotification notify " + data.data.id);
   }

}
