/*
 * Handles a broadcast by starting a channel sync task, but only when the device runs API level 26
 * or higher and the app holds the permission to access all EPG data.
 */
package com.fenrerex.androidtv.recommendations;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

public class InitializeChannelsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("InitializeChannelsRcvr", "onReceive(): " + intent);

        // Below API 26, or without the permission, the broadcast is only logged.
        if (Build.VERSION.SDK_INT >= 26
                && context.checkSelfPermission("com.android.providers.tv.permission.ACCESS_ALL_EPG_DATA")
                == PackageManager.PERMISSION_GRANTED) {
            new SyncChannelJobService.ChannelSyncTask(context).execute();
        }
    }
}
