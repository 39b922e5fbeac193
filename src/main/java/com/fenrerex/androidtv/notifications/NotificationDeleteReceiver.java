/*
 * Records the id of a dismissed message notification under deleted_id, so MessageJobService skips
 * that message on later polls.
 */
package com.fenrerex.androidtv.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class NotificationDeleteReceiver extends BroadcastReceiver {
   @Override
   public void onReceive(final Context context, Intent intent) {
      // Stash away the current deleted id
      SharedPreferences preferences = context.getSharedPreferences("notifications", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = preferences.edit();
      // A missing extra stores 0, which is the same default the job service reads.
      editor.putInt("deleted_id", intent.getIntExtra("id", 0));
      editor.apply();
   }

}
