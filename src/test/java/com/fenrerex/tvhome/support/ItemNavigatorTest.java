/*
 * Checks ItemNavigator.open on a started plain Activity. target.type chooses how the target.action
 * intent URI is used: 0 starts an activity, 1 a service and 2 a broadcast. open returns true when
 * something was started, and the result is read back from the Robolectric shadows of the activity
 * and the application. Items from DisplayItemBuilder show two further target forms. An empty item
 * or an unparsable URI returns false and starts nothing.
 */
package com.fenrerex.tvhome.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenrerex.tvhome.BannerStyleListActivity;
import com.fenrerex.tvhome.display.DisplayItemBuilder;
import com.fenrerex.tvhome.model.DisplayItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemNavigatorTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The action string is an intent URI in the "#Intent;...;end" form; type picks the kind of
     * start.
     */
    private static DisplayItem item(int type, String action) {
        DisplayItem item = new DisplayItem();
        item.target.type = type;
        item.target.action = action;
        return item;
    }

    @Test
    public void startsWhatEachKindOfTargetNames() {
        assertTrue(ItemNavigator.open(activity, item(0, "#Intent;action=android.settings.SETTINGS;end"), null, null));
        assertEquals("android.settings.SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        // The component makes the service intent explicit; the shadow records it as the next
        // started service.
        assertTrue(ItemNavigator.open(activity, item(1, "#Intent;action=com.example.SYNC;component=com.example/.SyncService;end"), null, null));
        assertEquals("com.example.SYNC", shadowOf(activity).getNextStartedService().getAction());

        assertTrue(ItemNavigator.open(activity, item(2, "#Intent;action=com.example.INPUTS;end"), null, null));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Broadcasts are recorded on the application, not the activity, and the last one recorded
        // is this call's.
        assertEquals("com.example.INPUTS", broadcasts.get(broadcasts.size() - 1).getAction());

        // The "more" item keeps its intent in the android_intent param.
        assertTrue(ItemNavigator.open(activity, DisplayItemBuilder.createMoreItem("home", "history"), null, null));
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.fenrerex.tvhome.intent.action.PLAY_HISTORY", history.getAction());
        assertEquals("history", history.getStringExtra("tab"));

        // A media item names a page by its url, which opens in a browse screen.
        assertTrue(ItemNavigator.open(activity, DisplayItemBuilder.createMediaItem("7", "Film", null, 0), null, null));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(BannerStyleListActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("/tv/lean/v?id=7", page.getStringExtra("url"));
    }

    @Test
    public void opensNothingForAnEmptyOrBrokenTarget() {
        assertFalse(ItemNavigator.open(activity, new DisplayItem(), null, null));
        // The URI lacks its ";end" terminator, so it cannot be parsed and open returns false
        // instead of throwing.
        assertFalse(ItemNavigator.open(activity, item(0, "#Intent;action=broken"), null, null));
        // A null next activity shows that neither failed call started anything.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
