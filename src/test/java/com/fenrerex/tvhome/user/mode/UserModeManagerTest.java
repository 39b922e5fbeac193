/*
 * Checks that UserModeManager writes the chosen mode to the global setting and reads that mode's
 * limitations from a JSON list kept in default shared preferences. The JSON is written with
 * commit, which is synchronous, so it is stored before the first call on the manager.
 */
package com.fenrerex.tvhome.user.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UserModeManagerTest {

    @Test
    public void limitationsFollowTheModeInTheGlobalSetting() {
        Application app = RuntimeEnvironment.getApplication();
        // Two modes are listed here: 0 with no limitations, and 2 with ads and store. Mode 1 has
        // no entry.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("all_user_mode",
                "[{\"mode_id\":0,\"limitation\":[]},{\"mode_id\":2,\"limitation\":[\"ads\",\"store\"]}]").commit();
        UserModeManager manager = UserModeManager.getInstance();

        manager.setUserMode(2);
        assertEquals(2, Settings.Global.getInt(app.getContentResolver(), "patchwall_user_mode", 0));
        assertEquals(Arrays.asList("ads", "store"), manager.getLimitations());
        // Availability follows the JSON list: 0 is listed and 1 is not.
        assertTrue(manager.isModeAvailable(0));
        assertFalse(manager.isModeAvailable(1));

        manager.setUserMode(1);
        // Mode 1 has no entry, so getLimitations gives null, not an empty list.
        assertNull(manager.getLimitations());
    }
}
