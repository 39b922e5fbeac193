/*
 * Sends events to Firebase Analytics and turns a parameter map into a Bundle. init must run first:
 * it sets the enabled flag, stores the FirebaseAnalytics instance in the shared static field, and
 * tags the user with the device's Android ID. Until then, logEvent returns without doing anything.
 */
package analytics.firebase;

import android.content.Context;
import android.os.Bundle;

import device.DeviceInfo;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class AnalyticsTracker {
    /**
     * Stays false until init runs, so any logEvent call made before init is dropped.
     */
    private static boolean enabled = false;

    private static FirebaseAnalytics analytics;

    public static void init(Context context) {
        enabled = true;

        if (!enabled) {
            return;
        }

        analytics = FirebaseAnalytics.getInstance(context.getApplicationContext());

        DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
        analytics.setUserProperty("anonymous_device_id", deviceInfo.getAndroidId());
    }

    public static void logEvent(String eventName, Map params) {
        if (!enabled) {
            return;
        }

        // Stays null when params is null or empty, and Firebase then receives the event with a
        // null bundle.
        Bundle bundle = null;
        if (params != null && params.size() > 0) {
            bundle = new Bundle();
            Iterator iterator = params.entrySet().iterator();
            String key;
            Object value;
            Entry entry;
            while(iterator.hasNext()) {
                entry = (Entry)iterator.next();
                // Keys are cast to String, so a map with a non-String key throws
                // ClassCastException here.
                key = (String)entry.getKey();
                value = entry.getValue();
                // Only String, Integer, Float, Double and Long values are copied, and any other
                // type is dropped. Each value matches at most one check. For example,
                // {"screen":"home","count":3,"ok":true} yields a bundle holding screen and count
                // but not ok.
                if (value instanceof String) {
                    bundle.putString(key, (String)value);
                }

                if (value instanceof Integer) {
                    bundle.putInt(key, (Integer)value);
                }

                if (value instanceof Float) {
                    bundle.putFloat(key, (Float)value);
                }

                if (value instanceof Double) {
                    bundle.putDouble(key, (Double)value);
                }

                if (value instanceof Long) {
                    bundle.putLong(key, (Long)value);
                }
            }
        }

        analytics.logEvent(eventName, bundle);
    }
}
