/*
 * A singleton that reads typed values from the app's default shared preferences.
 */
package com.fenrerex.tvhome.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in its default shared preferences.
 */
public class Preferences {
    private static final Preferences instance = new Preferences();

    private Preferences() {
    }

    public static Preferences getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        // Looked up on each call, not at construction, so the singleton can exist before
        // ContextProxy has a context as long as reads come after it does.
        return PreferenceManager.getDefaultSharedPreferences(ContextProxy.getAppContext());
    }

    public int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }
}
