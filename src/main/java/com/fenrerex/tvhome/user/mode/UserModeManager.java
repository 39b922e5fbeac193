/*
 * Keeps the current user mode in the global setting "patchwall_user_mode" (default 0) and checks
 * it against modes stored as JSON under the preference "all_user_mode". The mode list is parsed
 * lazily and cached once non-null. The current mode is read from Settings on every call and never
 * cached. A pending mode is only held in memory for callers to set and read.
 */
package com.fenrerex.tvhome.user.mode;

import android.content.ContentResolver;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.fenrerex.tvhome.model.UserStatus;
import com.fenrerex.tvhome.utils.ContextProxy;
import com.fenrerex.tvhome.utils.Preferences;
import stats.log.GsonProvider;

import java.util.List;

public class UserModeManager {
    private static UserModeManager instance;
    private List<UserStatus.UserMode> modes;
    private int pendingMode;

    private UserModeManager() {
        loadModes();
    }

    public static synchronized UserModeManager getInstance() {
        if (instance == null) {
            instance = new UserModeManager();
        }
        return instance;
    }

    /**
     * Gson yields null for the empty default, so until the preference holds a list every call
     * retries the parse.
     */
    private void loadModes() {
        if (modes == null) {
            String jsonList = Preferences.getInstance().getString("all_user_mode", "");
            modes = GsonProvider.getGson().fromJson(jsonList, new TypeToken<List<UserStatus.UserMode>>() {
            }.getType());
        }
    }

    public List<String> getLimitations() {
        loadModes();
        // Returns the limitation list of the first entry whose mode_id equals the current setting.
        // It returns null when no list is stored or no entry matches.
        if (modes == null || modes.isEmpty()) {
            return null;
        }

        for (UserStatus.UserMode mode : modes) {
            if (mode.mode_id == getUserMode()) {
                return mode.limitation;
            }
        }

        return null;
    }

    public int getPendingMode() {
        return pendingMode;
    }

    public int getUserMode() {
        int mode = Settings.Global.getInt(ContextProxy.getAppContext().getContentResolver(), "patchwall_user_mode", 0);
        Log.d("UserModeManager", "getUserMode: " + mode);
        return mode;
    }

    public void setUserMode(int mode) {
        Log.d("UserModeManager", "setUserMode: " + mode);

        ContentResolver resolver = ContextProxy.getAppContext().getContentResolver();
        // Writes only when the value differs from the stored one.
        if (mode != Settings.Global.getInt(resolver, "patchwall_user_mode", 0)) {
            Settings.Global.putInt(resolver, "patchwall_user_mode", mode);
        }
    }

    public void onModeChanged(int mode) {
    }

    public boolean isModeAvailable(int mode) {
        loadModes();
        // With no stored list every mode counts as available; with a list, only the listed ids do.
        if (modes == null || modes.isEmpty()) {
            return true;
        }

        for (UserStatus.UserMode m : modes) {
            if (m.mode_id == mode) {
                return true;
            }
        }
        return false;
    }

    public void setPendingMode(int mode) {
        pendingMode = mode;
    }
}
