/*
 * Checks that TvInputBlock's one shared block tracks TV sources and USB storage. Sources come from
 * system properties: the configured sources, the connected ones, and a CEC name per source. The
 * block's items are rebuilt when the source manager reports a change, when media is mounted or
 * unmounted, and on refreshItems. Observers added with addCallback receive each publish. The
 * test's config instruments the package, so the singleton and its receiver are built against this
 * test's application.
 */
package com.fenrerex.tvhome.tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.fenrerex.tvhome.model.Block;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.observe.DataObservable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mitv.tv.TvContext;

@RunWith(RobolectricTestRunner.class)
public class TvInputBlockTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The items as "title:icon name". */
    private List<String> items(Block<DisplayItem> block) {
        // Renders each item as title and icon entry name, so a missing title prints as "null" and
        // the assertions don't depend on resource ids.
        List<String> items = new ArrayList<>();
        for (DisplayItem item : block.items) {
            items.add(item.title + ":" + context.getResources().getResourceEntryName(item.poster_res_id));
        }
        return items;
    }

    /**
     * The block registers its receiver once, on the app of the moment it is built; the test gets
     * a sandbox of its own (the instrumented package sets it apart) so that it is this test's.
     */
    @Test
    @Config(instrumentedPackages = "com.fenrerex.tvhome.tv")
    public void sourceChangesAndMediaRefreshTheItems() throws Exception {
        // the TV player that opens the sources
        PackageInfo player = new PackageInfo();
        player.packageName = "com.xiaomi.mitv.tvplayer";
        shadowOf(context.getPackageManager()).installPackage(player);
        ComponentName playerActivity = new ComponentName(player.packageName, "com.xiaomi.mitv.tvplayer.Play");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(playerActivity);
        IntentFilter filter = new IntentFilter("com.xiaomi.mitv.tvplayer.PLAY");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(playerActivity, filter);
        // Sources 23 and 24 are configured and only 23 is connected and named; the expected items
        // map 23 to the hdmi_1 icons and 24 to hdmi_2.
        ShadowSystemProperties.override("mitv.tv.all_sources", "23,24");
        ShadowSystemProperties.override("mitv.tv.connected_sources", "23");
        ShadowSystemProperties.override("mitv.tv.cec_name.23", "Game console");

        Block<DisplayItem> block = TvInputBlock.getInstance().getBlock("Inputs");
        List<Object> published = new ArrayList<>();
        TvInputBlock.getInstance().addCallback(new DataObservable.DataObserver() {
            @Override
            public void onDataChanged(Object newData) {
                published.add(newData);
            }
        });
        // Source 23 shows its CEC name with the connected icon, 24 falls back to "HDMI2" with the
        // disconnected icon, and a trailing item with no title uses the "more" icon.
        assertEquals(List.of("Game console:input_hdmi_1_connect", "HDMI2:input_hdmi_2_disconnect", "null:more_normal"), items(block));

        // HDMI2 plugged in: the item turns to connected at once, and again after the settle delay
        ShadowSystemProperties.override("mitv.tv.connected_sources", "23,24");
        // The property is changed before the notification, so the rebuild it triggers sees 24 as
        // connected.
        TvContext.getInstance().getSourceManager().notifySourceChanged(24, true);
        assertEquals(List.of("Game console:input_hdmi_1_connect", "HDMI2:input_hdmi_2_connect", "null:more_normal"), items(block));
        // Advancing the main looper 3 seconds runs the delayed refresh; the 2 publishes are the
        // immediate one and the delayed one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, published.size());

        // USB storage mounted, then unmounted
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///mnt/usb")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("USB:input_usb", items(block).get(0));
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///mnt/usb")));
        shadowOf(Looper.getMainLooper()).idle();
        // After unmounting, the first item is source 23 again, so the USB item is gone.
        assertEquals("Game console", block.items.get(0).title);

        // Without a configured list, the connected sources still show.
        ShadowSystemProperties.override("mitv.tv.all_sources", "");
        // With no configured list, the items are just the connected sources 23 and 24, and the
        // trailing "more" item is gone too.
        TvInputBlock.getInstance().refreshItems(context);
        assertEquals(List.of("Game console:input_hdmi_1_connect", "HDMI2:input_hdmi_2_connect"), items(block));
    }
}
