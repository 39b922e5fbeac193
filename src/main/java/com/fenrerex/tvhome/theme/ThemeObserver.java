/*
 * Stores a theme number in the global setting "patchwall_theme_n", reading 0 when it is unset, and
 * recreates the held activity whenever that setting changes. The observer receives changes only
 * between register and unregister, and its Handler chooses the thread onChange runs on.
 */
package com.fenrerex.tvhome.theme;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

public class ThemeObserver extends ContentObserver {
	public static final Uri themeUri = Settings.Global.getUriFor("patchwall_theme_n");
	public Activity activity;

	public ThemeObserver(Activity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}

	public void register(ContentResolver resolver) {
		resolver.registerContentObserver(themeUri, true, this);
	}

	public void unregister(ContentResolver resolver) {
		resolver.unregisterContentObserver(this);
	}

	@Override
	public void onChange(boolean selfChange) {
		// Every change recreates the activity, including a change written through setThemeNumber
		// while the observer is registered.
		activity.recreate();
	}

	public static void setThemeNumber(Context context, int themeNumber) {
		Settings.Global.putInt(context.getContentResolver(), "patchwall_theme_n", themeNumber);
	}

	public static int getThemeNumber(Context context) {
		return Settings.Global.getInt(context.getContentResolver(), "patchwall_theme_n", 0);
	}
}
