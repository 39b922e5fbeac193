/*
 * Turns a home-screen item into a started intent: open reads the item's target and tries three
 * routes in a fixed order, stopping at the first that is filled in. A route returns true once its
 * start call returns. A bad uri, a missing handler or a denied permission ends in false with a
 * logged warning.
 */
package com.fenrerex.tvhome.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.fenrerex.tvhome.BannerStyleListActivity;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.model.HomeBlock;

import java.net.URISyntaxException;

/**
 * Opens what an item's target names: the intent uri in its action (started as an activity, as a
 * service for type 1, sent as a broadcast for type 2), else the intent uri in its "android_intent"
 * param, else the page at its url.
 */
public class ItemNavigator {
    private static final String TAG = "ItemNavigator";

    /**
     * False when the target names nothing that could be started.
     */
    public static boolean open(Activity activity, DisplayItem item, DisplayItem row, HomeBlock page) {
        // A null item and an item without a target both end here as false.
        DisplayItem.Target target = item == null ? null : item.target;
        if (target == null) {
            return false;
        }
        try {
            // An action wins even when the params or the url are also set.
            if (!TextUtils.isEmpty(target.action)) {
                Intent intent = Intent.parseUri(target.action, 0);
                // Any type other than 1 or 2, including 0, starts an activity.
                if (target.type == 1) {
                    activity.startService(intent);
                } else if (target.type == 2) {
                    activity.sendBroadcast(intent);
                } else {
                    activity.startActivity(intent);
                }
                return true;
            }
            String androidIntent = target.params == null ? null : target.params.get("android_intent");
            if (!TextUtils.isEmpty(androidIntent)) {
                activity.startActivity(Intent.parseUri(androidIntent, 0));
                return true;
            }
            if (!TextUtils.isEmpty(target.url)) {
                activity.startActivity(new Intent(activity, BannerStyleListActivity.class).putExtra("url", target.url));
                return true;
            }
        } catch (URISyntaxException | ActivityNotFoundException | SecurityException e) {
            // A failure never falls through to the next route: an unparsable action returns false
            // without trying the param or the url.
            Log.w(TAG, "cannot open " + item.id, e);
        }
        return false;
    }
}
