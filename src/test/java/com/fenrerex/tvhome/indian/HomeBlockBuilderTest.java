/*
 * Checks which rows HomeBlockBuilder.createHomeBlock puts on the home page for three devices: a
 * plain one, a vendor TV in the "in" service region, and a vendor device in that region that is
 * not a TV. Device traits come from Robolectric shadows of Build, system properties, global
 * settings and connectivity. The @Before step rebuilds DeviceInfo and clears the RecentBlocks
 * cache so each test reads its device afresh. The page is always one block_list whose children are
 * the rows under test. The recent row fills later from a local content server, so the first test
 * idles the main looper until it arrives.
 */
package com.fenrerex.tvhome.indian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.fenrerex.tvhome.datastore.contract.AppIconContract;
import com.fenrerex.tvhome.display.recent.RecentBlocks;
import com.fenrerex.tvhome.model.Block;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.network.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import device.DeviceInfo;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class HomeBlockBuilderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void deviceOfNoBrand() {
        // DeviceInfo keeps the provider of the device it first saw; start from a plain device
        ReflectionHelpers.setStaticField(DeviceInfo.class, "instance", null);
        // getInstance must run after the reset so the fresh instance is built from the shadows as
        // they stand now.
        DeviceInfo.getInstance(context);
        // and with no recent row loaded
        ReflectionHelpers.setField(RecentBlocks.INSTANCE, "cachedBlock", null);
    }

    /** A vendor device in India: a vendor TV or not, by the "vendor.mitv.gtv" property. */
    private void vendorDeviceInIndia(boolean vendorTv) {
        ShadowBuild.setBrand("Xiaomi");
        // The property gets the text "true" or "false" from String.valueOf, and the region setting
        // is "in".
        ShadowSystemProperties.override("vendor.mitv.gtv", String.valueOf(vendorTv));
        Settings.Global.putString(context.getContentResolver(), "service_region", "in");
    }

    private void offline() {
        // A null active network is what the builder sees as offline, so later page() calls take
        // its offline branch.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The rows of the page's one list. */
    private List<Block<DisplayItem>> page() {
        // Each call builds the page anew and first asserts its one-list shape, so tests compare
        // only the rows' ui names.
        List<Block<DisplayItem>> page = HomeBlockBuilder.createHomeBlock(context).blocks;
        assertEquals(1, page.size());
        assertEquals("block_list", page.get(0).ui_type.name());
        return page.get(0).blocks;
    }

    /** The rows' ui names. */
    private static List<String> rows(List<Block<DisplayItem>> blocks) {
        List<String> rows = new ArrayList<>();
        for (Block<DisplayItem> block : blocks) {
            rows.add(block.ui_type.name());
        }
        return rows;
    }

    @Test
    public void aospPageHoldsAppsInputsAndRecent() throws Exception {
        // A free port is taken, and the client is pointed at it on the next line so the recent
        // row's request reaches the stub server.
        ContentServer server = ContentServer.start(0, Paths.get("stubs/server/content"));
        try {
            ApiClient.getInstance().init(context, "127.0.0.1:" + server.port());
            List<Block<DisplayItem>> rows = page();
            assertEquals(List.of("block_grid_app_icon_local", "block_grid_icon", "block_grid_hr"), rows(rows));
            // the recent row fills when the backend answers
            for (int i = 0; i < 200 && rows.get(2).items.isEmpty(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("Apps", rows.get(0).title);
            assertEquals("Recent", rows.get(2).title);
            assertEquals("Movie Two", rows.get(2).items.get(0).title);
        } finally {
            server.stop();
        }

        // offline, the recent row last loaded stays
        offline();
        // The server is stopped and the network is gone, yet the recent row still holds the 2
        // items loaded above, which is why @Before clears the RecentBlocks cache between tests.
        List<Block<DisplayItem>> rows = page();
        assertEquals(List.of("block_grid_app_icon_local", "block_grid_icon", "block_grid_hr"), rows(rows));
        assertEquals(2, rows.get(2).items.size());
    }

    @Test
    public void vendorTvShowsOnlyTheNetworkPromptOffline() {
        vendorDeviceInIndia(true);
        // Online, a vendor TV gets an empty list of rows.
        assertEquals(List.of(), rows(page()));

        offline();
        // Offline, the same device gets only the network prompt row.
        assertEquals(List.of("block_network_connect"), rows(page()));
    }

    @Test
    public void otherDeviceInRegionShowsRecentOrItsAppsInputsAndPrompt() throws Exception {
        vendorDeviceInIndia(false);
        // not a TV product, online: the recent row alone
        assertEquals(List.of("block_grid_hr"), rows(page()));

        // a TV product offline: its apps with the icons stored for them, its inputs, the prompt
        ShadowSystemProperties.override("ro.mitv.product_type", "tv");
        // Installs a launchable app: a package, a main activity labelled "User App", and a
        // MAIN/LAUNCHER filter on it, so a launcher query finds it.
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.user";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        shadowOf(context.getPackageManager()).installPackage(app);
        ComponentName main = new ComponentName(app.packageName, "com.example.user.Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main).nonLocalizedLabel = "User App";
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
        // The icon row stored under the package name is what shows up as the app item's
        // clientData.image_url below.
        ContentValues icon = new ContentValues();
        icon.put(AppIconContract.PACKAGE_NAME, app.packageName);
        icon.put(AppIconContract.ICON_URL, "http://icons/user.png");
        context.getContentResolver().insert(AppIconContract.contentUri, icon);
        offline();

        List<Block<DisplayItem>> rows = page();
        // Three rows in order: the apps row, the inputs row (block_grid_icon), and the network
        // prompt.
        assertEquals(3, rows.size());
        assertEquals("Apps", rows.get(0).title);
        assertEquals("User App", rows.get(0).items.get(0).title);
        assertEquals("http://icons/user.png", rows.get(0).items.get(0).clientData.image_url);
        assertEquals("block_grid_icon", rows.get(1).ui_type.name());
        assertEquals("block_network_connect", rows.get(2).ui_type.name());
    }
}
