/*
 * Checks that the list screen opened without a url shows the device's launchable apps and adds an
 * app once the system announces its install. install() registers a package in Robolectric's
 * package manager with a main activity, a label and a launcher intent filter. That is the shape of
 * app the screen is expected to list.
 */
package com.fenrerex.tvhome;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.fenrerex.tvhome.atv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HomeBlockFragmentTest {

    private static void install(String packageName, String label) throws Exception {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        shadowOf(packageManager).installPackage(app);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // The label set here is the text the test later looks for on screen.
        shadowOf(packageManager).addActivityIfNotPresent(main).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(packageManager).addIntentFilterForActivity(main, filter);
    }

    /**
     * The apps' package receiver is registered once, on the app of the moment the apps are first
     * loaded; the test gets a sandbox of its own (the instrumented package sets it apart) so that
     * it is this test's app's.
     */
    @Test
    @Config(instrumentedPackages = "com.fenrerex.tvhome.display")
    public void withoutAUrlShowsTheDeviceAppsAndFollowsInstalls() throws Exception {
        install("com.example.tv", "Example TV");
        BannerStyleListActivity activity = BannerStyleListActivityTest.open(BannerStyleListActivity.class, null);
        View content = activity.findViewById(R.id.main_fragment);
        assertNotNull(BannerStyleListActivityTest.findText(content, "Apps"));
        assertNotNull(BannerStyleListActivityTest.findText(content, "Example TV"));
        // This app is not installed yet, so it must not show.
        assertNull(BannerStyleListActivityTest.findText(content, "News Now"));

        install("com.example.news", "News Now");
        // The package is registered before the broadcast, so whatever handles the broadcast can
        // already find the new app. The idle then runs the posted work before the check.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.news")));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(BannerStyleListActivityTest.findText(content, "News Now"));
    }
}
