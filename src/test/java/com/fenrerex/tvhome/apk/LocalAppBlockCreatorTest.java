/*
 * Tests LocalAppBlockCreator against packages installed into Robolectric's shadow PackageManager.
 * One test loads the launcher apps and checks the block's titles, package names and launch
 * intents. The other sends shortcut and package broadcasts, then checks that the shared block
 * changes and that its DataObservable is notified. Every install registers a Main activity with
 * one intent filter, so the action and category it answers decide whether the app is listed at
 * all.
 */
package com.fenrerex.tvhome.apk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;

import com.fenrerex.tvhome.ids.ViewIds;
import com.fenrerex.tvhome.model.Block;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.observe.DataObservable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalAppBlockCreatorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Installs a package with one activity that answers the action and category. */
    private void install(String packageName, String label, int flags, int uid, String action, String category) throws Exception {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        app.applicationInfo.flags = flags;
        app.applicationInfo.uid = uid;
        PackageManager packageManager = context.getPackageManager();
        shadowOf(packageManager).installPackage(app);
        ComponentName name = new ComponentName(packageName, packageName + ".Main");
        // The label set here is the title the block shows for the app.
        shadowOf(packageManager).addActivityIfNotPresent(name).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        shadowOf(packageManager).addIntentFilterForActivity(name, filter);
    }

    /**
     * Gathers the block's item titles in order, so a whole row can be compared as one list.
     */
    private static List<String> titles(Block<DisplayItem> block) {
        List<String> titles = new ArrayList<>();
        for (DisplayItem item : block.items) {
            titles.add(item.title);
        }
        return titles;
    }

    @Test
    public void appListHoldsLauncherAppsByLabel() throws Exception {
        install("com.example.user", "User App", 0, 10001, Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        install("com.example.system", "System App", ApplicationInfo.FLAG_SYSTEM, 10002, Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        // a leanback app of the "sensara" kind goes to the fifth place, or last in a shorter list
        install("com.example.sensara", "Sensara", 0, 10003, Intent.ACTION_MAIN, Intent.CATEGORY_LEANBACK_LAUNCHER);

        // The applications are loaded before the block is created, and the created block is
        // expected to list them.
        LocalAppBlockCreator.loadApplications();
        Block<DisplayItem> block = LocalAppBlockCreator.createBlock("Apps");

        assertEquals("Apps", block.title);
        // System App and User App appear in label order, and Sensara lands at index 2.
        assertEquals(List.of("System App", "User App", "Sensara"), titles(block));
        // Each item keeps its package name in clientData under ViewIds.package_name.
        assertEquals("com.example.user", block.items.get(1).clientData.getValue(ViewIds.package_name));
        // The target action holds an intent URI. Parsing it back must give the Main component that
        // install registered.
        Intent launch = Intent.parseUri(block.items.get(1).target.action, 0);
        assertEquals(new ComponentName("com.example.user", "com.example.user.Main"), launch.getComponent());
    }

    /**
     * The receivers are registered once, when the class loads, on the app of that moment; the
     * test gets a sandbox of its own (the instrumented package sets it apart) so that they are
     * this test's app's.
     */
    @Test
    @Config(instrumentedPackages = "com.fenrerex.tvhome.apk")
    public void receiversFollowShortcutsAndPackages() throws Exception {
        // The system package gets Process.SYSTEM_UID so a shortcut aimed at it is accepted. The
        // user app answers only CATEGORY_DEFAULT, so it is never listed as a launcher app here.
        install("com.example.system", "System App", ApplicationInfo.FLAG_SYSTEM, Process.SYSTEM_UID, Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        install("com.example.user", "User App", 0, 10001, Intent.ACTION_MAIN, Intent.CATEGORY_DEFAULT);
        // getBlock returns the shared block the receivers change, so it is taken once and read
        // again after each broadcast.
        Block<DisplayItem> block = LocalAppBlockCreator.getBlock();
        LocalAppBlockCreator.loadApplications();
        List<Object> published = new ArrayList<>();
        ((DataObservable) block.clientData.getValue(ViewIds.di_data_observable)).addCallback(new DataObservable.DataObserver() {
            @Override
            public void onDataChanged(Object newData) {
                published.add(newData);
            }
        });

        // a shortcut is taken only when it opens an app of the system uid
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent().setClassName("com.example.system", "com.example.system.Main"))
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Shortcut");
        context.sendBroadcast(shortcut);
        // The copy points the shortcut at the user app, whose uid is not the system one, so it
        // must be refused.
        context.sendBroadcast(new Intent(shortcut).putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                new Intent().setClassName("com.example.user", "com.example.user.Main")).putExtra(Intent.EXTRA_SHORTCUT_NAME, "Refused"));
        // Broadcasts are delivered on the main looper, which is idled before the block is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("System App", "Shortcut"), titles(block));

        // The same extras with the uninstall action remove the Shortcut item.
        context.sendBroadcast(new Intent(shortcut).setAction("com.android.launcher.action.UNINSTALL_SHORTCUT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("System App"), titles(block));

        // an app installed: the package broadcast reloads the apps and tells the row
        install("com.example.added", "Added App", 0, 10004, Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        // The data URI names the new package in the package: scheme.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.added")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("System App", "Added App"), titles(block));
        // The reload publishes the block object itself, exactly once.
        assertEquals(List.of(block), published);
    }
}
