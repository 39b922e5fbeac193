/*
 * Keeps one shared, static block of launchable TV app items and publishes changes to it through a
 * DataObservable stored in the block's client data. loadApplications fills the block from package
 * manager launcher and leanback queries, adds fixed promoted apps, installed shortcuts and a
 * settings entry, and also fills a second list holding only the non-hidden entries.
 * fetchIconsAndRefresh then copies icon URLs from AppIconContract onto the entries in that second
 * list, and publishBlock notifies observers. Receivers registered when the class loads keep the
 * shortcut map in step with shortcut broadcasts and call reloadApplications on package changes.
 * The static factory methods build DisplayItem entries whose target action is an intent URI
 * string.
 */
package com.fenrerex.tvhome.apk;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.fenrerex.tvhome.TvHomeApplication;
import com.fenrerex.tvhome.datastore.contract.AppIconContract;
import com.fenrerex.tvhome.ids.ViewIds;
import com.fenrerex.tvhome.indian.StringResourceIds;
import com.fenrerex.tvhome.model.Block;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.observe.DataObservable;
import com.fenrerex.tvhome.utils.ContextProxy;
import com.fenrerex.tvhome.utils.RegionUtils;
import app.log2.AppLogger;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every member is static, and the static initializer registers receivers on the application
 * context, so TvHomeApplication.getContext() must already work the first time the class is
 * touched.
 */
public class LocalAppBlockCreator {
    /**
     * createBlock and getBlock return this instance, and fillBlock shares its items list by
     * reference. items stays null until loadApplications runs with a non-null query result, and it
     * holds every entry, including hidden packages, promoted apps, shortcuts and settings.
     */
    static private Block<DisplayItem> appBlock = new Block<>();
    /**
     * Holds only the queried apps whose package is not in HiddenApps.hiddenPackages. Icon URL
     * matching and the square-icon check work from this list, never from appBlock.items.
     * Copy-on-write lets the background icon thread iterate while a reload clears and refills it.
     */
    private static CopyOnWriteArrayList<DisplayItem> appItems = new CopyOnWriteArrayList<>();

    /**
     * Filled by getAppIcon under two kinds of key, an activity name or a package name, so both
     * share one map.
     */
    public static HashMap<String, Drawable> iconCache = new HashMap<>();

    /**
     * Keyed by the shortcut intent's toUri(0) string. Entries outlive reloads because
     * loadApplications re-adds every stored item to the block.
     */
    static public final HashMap<String, Pair<DisplayItem, Drawable>> shortcutItems = new HashMap<>();
    /**
     * Attached to a block under ViewIds.di_data_observable by createBlock and fillBlock, so
     * whoever renders a block can observe it; publishBlock fires it.
     */
    private static DataObservable dataObservable = new DataObservable();
    private static boolean wideIconRatio = false;

    static {
        new Block<>();
        // listen for launcher shortcut install / uninstall broadcasts, and handle a sticky one at once
        IntentFilter filter = new IntentFilter("com.android.launcher.action.INSTALL_SHORTCUT");
        filter.addAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
        Intent stickyIntent = TvHomeApplication.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LocalAppBlockCreator.dispatchShortcut(intent);
            }
        }, filter);
        // registerReceiver returns null when no matching sticky broadcast is pending, so only a
        // pending one is replayed here.
        if (stickyIntent != null) {
            dispatchShortcut(stickyIntent);
        }
        // an app installed, removed or changed reloads the apps
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: data URI, and an IntentFilter that lists no data
        // scheme would not match them.
        packageFilter.addDataScheme("package");
        TvHomeApplication.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Registered without a Handler, so the receiver runs on the main thread; the whole
                // reload, including package manager queries and the icon contract lookup, happens
                // there.
                LocalAppBlockCreator.reloadApplications();
            }
        }, packageFilter);
    }

    private static void collectMissingIcons() {
        // Takes a snapshot so the loop works on a fixed list even if a reload clears appItems at
        // the same time.
        CopyOnWriteArrayList<DisplayItem> items = (CopyOnWriteArrayList<DisplayItem>) appItems.clone();
        ArrayList<DisplayItem> results = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (DisplayItem item : items) {
            if (item == null) {
                continue;
            }
            // Only items still lacking an icon URL after the contract lookup in
            // fetchIconsAndRefresh are checked.
            if (TextUtils.isEmpty(item.clientData.image_url)) {
                String package_name = (String) item.clientData.getValue(ViewIds.package_name);
                // hasSquareIcon also returns false when the package or its icon cannot be loaded,
                // so such items are gathered too.
                if (!hasSquareIcon(package_name)) {
                    results.add(item);
                    // A comma goes only between names: packages a then b give "a,b".
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(package_name);
                }
            }
        }
    }

    /**
     * Package-private entry point that the thread started by fetchIconsAndRefresh calls.
     */
    static void refreshMissingIcons() {
        collectMissingIcons();
    }

    /**
     * The order matters. Items are rebuilt first, icon URLs are attached next, and only then are
     * observers notified, so they never see a fresh list without URLs. The extra icon manager
     * refresh happens only in the AOSP region.
     */
    static public void reloadApplications() {
        Log.d("LocalAppBlockCreator", "reLoadApplications");
        loadApplications();
        fetchIconsAndRefresh();
        publishBlock();
        if (RegionUtils.INSTANCE.isAOSP()) {
            AppIconManager.getInstance().refresh();
        }
    }

    /**
     * Always sends the same shared appBlock instance, not a copy.
     */
    static private void publishBlock() {
        dataObservable.notifyDataChanged(TvHomeApplication.getContext(), appBlock);
    }

    /**
     * Passes a null title, so any title set earlier through createBlock is cleared on the shared
     * block.
     */
    static public Block<DisplayItem> getBlock() {
        return createBlock(null);
    }

    static public void setWideIconRatio(boolean rate) {
        wideIconRatio = rate;
    }

    /**
     * Returns the wide value when setWideIconRatio(true) was called last, and 1 otherwise.
     */
    static public float getIconRatio() {
        if (wideIconRatio) {
            Log.d("LocalAppBlockCreator", "getIconRatio 1.7777777f ");
            return 1.7777777f;
        } else {
            return 1f;
        }
    }

    /**
     * Actions are compared without regard to case, and any other action is ignored. A null action
     * matches neither, because equalsIgnoreCase(null) returns false.
     */
    static void dispatchShortcut(Intent intent) {
        String action = intent.getAction();
        if ("com.android.launcher.action.INSTALL_SHORTCUT".equalsIgnoreCase(action)) {
            installShortcut(intent);
        } else if ("com.android.launcher.action.UNINSTALL_SHORTCUT".equalsIgnoreCase(action)) {
            uninstallShortcut(intent);
        }
    }

    /**
     * Accepts a shortcut only if its intent resolves to an activity of an app running as
     * SYSTEM_UID and its key is not already stored. It then records the item and its icon, and
     * appends the item to the block if the block is loaded.
     */
    static void installShortcut(Intent intent) {
        Parcelable shortcutExtra = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        if (!(shortcutExtra instanceof Intent)) {
            AppLogger.logDebug("LocalAppBlockCreator", "no shortcut intent");
            return;
        }
        Intent shortcutIntent = (Intent) shortcutExtra;
        String shortcutName = intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        Context context = TvHomeApplication.getContext();

        PackageManager packageManager = context.getPackageManager();
        // If no activity resolves, the method returns quietly and nothing is stored.
        ResolveInfo info = packageManager.resolveActivity(shortcutIntent, 0);
        AppLogger.logDebug("LocalAppBlockCreator", "shortcutLaunchIntent " + shortcutIntent);
        ApplicationInfo appInfo;
        if (info != null) {
            appInfo = info.activityInfo.applicationInfo;
        } else {
            return;
        }

        // only shortcuts resolving to system-uid apps are accepted
        if (appInfo.uid != Process.SYSTEM_UID) {
            AppLogger.logDebug("LocalAppBlockCreator", "not allowed");
            return;
        }
        // Uses the same key formula as uninstallShortcut; a repeated install broadcast for the
        // same intent is skipped by the check below.
        String key = shortcutIntent.toUri(0);
        if (shortcutItems.containsKey(key)) {
            AppLogger.logDebug("LocalAppBlockCreator", "already installed");
            return;
        }
        // The activity class name, not a package name, goes into the item's package_name slot, so
        // icon-contract matching by package name treats it as that class name.
        DisplayItem item = createShortcutItem(shortcutIntent, info.activityInfo.name, shortcutName);
        AppLogger.logDebug("LocalAppBlockCreator", "ShortCut name " + info.activityInfo.name);

        if (info.activityInfo.name.equals("com.xiaomi.mitv.mediaexplorer.xq.XQMainEntryActivity")) {
        }

        Drawable iconDrawable = null;

        // Looks for a Bitmap extra first, then falls back to an icon resource. If neither exists,
        // or loading the resource fails, the stored drawable is null.
        Parcelable bitmapParcelable = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        // Bitmap capable icon
        if (bitmapParcelable != null && bitmapParcelable instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) bitmapParcelable;
            iconDrawable = new BitmapDrawable(context.getResources(), bitmap);
        } else {
            bitmapParcelable = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
            if (bitmapParcelable != null && bitmapParcelable instanceof Intent.ShortcutIconResource) {
                try {
                    Intent.ShortcutIconResource iconResource = (Intent.ShortcutIconResource) bitmapParcelable;
                    Resources resources = packageManager.getResourcesForApplication(iconResource.packageName);
                    // With null type and package, getIdentifier needs a fully qualified
                    // "package:type/name" string; an unknown name gives 0, and the drawable lookup
                    // then throws into the catch below.
                    final int id = resources.getIdentifier(iconResource.resourceName, null, null);
                    iconDrawable = resources.getDrawableForDensity(id, 320);
                } catch (Exception exception) {
                    AppLogger.logWarn("LocalAppBlockCreator", "Could not load shortcut icon: " + bitmapParcelable);
                }
            }
        }
        // The shortcut is recorded even when no icon could be loaded.
        shortcutItems.put(key, Pair.create(item, iconDrawable));
        // Before the first load the block has no list; the item still reaches the block later,
        // because loadApplications adds every stored shortcut.
        if (appBlock.items != null) {
            appBlock.items.add(item);
        }
    }

    /**
     * Rebuilds the key from the shortcut intent exactly as installShortcut does. The stored item
     * is taken out of the block, and the map entry is removed whether or not one existed.
     */
    static void uninstallShortcut(Intent intent) {
        Parcelable shortcutExtra = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        if (!(shortcutExtra instanceof Intent)) {
            AppLogger.logDebug("LocalAppBlockCreator", "no shortcut intent");
            return;
        }
        String key = ((Intent) shortcutExtra).toUri(0);
        Pair<DisplayItem, Drawable> shortcutPair = shortcutItems.get(key);
        if (shortcutPair != null && appBlock.items != null) {
            appBlock.items.remove(shortcutPair.first);
        }
        shortcutItems.remove(key);
    }

    /**
     * Gathers package names in appItems order and asks AppIconContract for matching entries. Each
     * entry that has an icon sets image_url on the first item whose package name matches it
     * without regard to case, then stops looking. Entries missing from appItems, such as promoted
     * apps, shortcuts and settings, never get a URL here.
     */
    private static void fetchIconsAndRefresh() {
        if (appItems.size() > 0) {
            ArrayList<String> packageNames = new ArrayList<>();
            for (DisplayItem item: appItems) {
                packageNames.add((String) item.clientData.getValue(ViewIds.package_name));
            }
            List<AppIconContract.IconEntry> iconEntries = AppIconContract.getIconEntries(TvHomeApplication.getContext(), packageNames);

            if (iconEntries != null && iconEntries.size() > 0) {
                for (AppIconContract.IconEntry iconEntry : iconEntries) {
                    for (DisplayItem item : appItems) {
                        if (iconEntry.packageName.equalsIgnoreCase((String) item.clientData.getValue(ViewIds.package_name))
                                && iconEntry.hasIcon()) {
                            item.clientData.image_url = iconEntry.iconUrl;
                            break;
                        }
                    }
                }
            }
        }

        // Started on every call, even when appItems is empty, so each createBlock, fillBlock or
        // reload spawns a new thread for the square-icon check.
        new Thread() {
            @Override
            public void run() {
                LocalAppBlockCreator.refreshMissingIcons();
            }
        }.start();
    }

    /**
     * FLAG_SYSTEM is the lowest bit, so the masked value is 0 or 1, and the test is true only for
     * apps flagged as system apps.
     */
    static public boolean isSystemApp(ApplicationInfo pInfo) {
        return ((pInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0);
    }

    /**
     * Adds a fixed set of apps, in a fixed order, with explicit launch components.
     * loadApplications calls it right after clearing, so these entries lead the block. Each app
     * sits in its own try, so a missing package (NameNotFoundException) or any other exception
     * silently skips just that entry.
     */
    protected static void addPromotedApps(Block<DisplayItem> target) {
        DisplayItem item;
        PackageManager pm = TvHomeApplication.getContext().getPackageManager();
        try {
            // Metadata is requested, but only the application label is used.
            ApplicationInfo info = pm.getApplicationInfo("com.xiaomi.mitv.appstore", PackageManager.GET_META_DATA);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName("com.xiaomi.mitv.appstore", "com.xiaomi.mitv.appstore.HomeActivity4"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            item = createAppItem(intent, "com.xiaomi.mitv.appstore", pm.getApplicationLabel(info).toString());
            target.items.add(item);
        } catch (Exception e) {
        }

        try {
            ApplicationInfo info = pm.getApplicationInfo("com.xiaomi.mitv.mediaexplorer", PackageManager.GET_META_DATA);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName("com.xiaomi.mitv.mediaexplorer", "com.xiaomi.mitv.mediaexplorer.NewScraperMainEntryActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            item = createAppItem(intent, "com.xiaomi.mitv.mediaexplorer", pm.getApplicationLabel(info).toString());
            target.items.add(item);
        } catch (Exception e) {
        }


        // only for the shared app block
        if (target == appBlock) {

            // The first package is preferred; only when it is not installed is the second package
            // tried, with its own activity. In the else branch the label load sits outside any
            // try.
            ApplicationInfo info = null;
            try {
                info = pm.getApplicationInfo("com.xiaomi.smarthome.tv", PackageManager.GET_META_DATA);
            } catch (Exception e) {
            }
            if (info == null) {
                try {
                    info = pm.getApplicationInfo("com.xiaomi.smarthome", PackageManager.GET_META_DATA);
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setComponent(new ComponentName("com.xiaomi.smarthome", "com.xiaomi.smarthome.tvext.SmartHomeActivity"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                    item = createAppItem(intent, "com.xiaomi.smarthome", pm.getApplicationLabel(info).toString());
                    target.items.add(item);
                } catch (Exception ex) {
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(new ComponentName("com.xiaomi.smarthome.tv", "com.xiaomi.smarthome.tv.ui.MainActivity"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                item = createAppItem(intent, "com.xiaomi.smarthome.tv", pm.getApplicationLabel(info).toString());
                target.items.add(item);
            }
        }

        try {
            ApplicationInfo info = pm.getApplicationInfo("com.xiaomi.mibox.gamecenter", PackageManager.GET_META_DATA);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName("com.xiaomi.mibox.gamecenter", "com.xiaomi.mibox.gamecenter.MainActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            item = createAppItem(intent, "com.xiaomi.mibox.gamecenter", pm.getApplicationLabel(info).toString());
            target.items.add(item);
        } catch (Exception ex) {
        }
    }

    /**
     * Returns true when the icon's intrinsic width equals its height: 96×96 gives true and 160×90
     * gives false. A lookup failure leaves icon null and gives false.
     */
    private static boolean hasSquareIcon(String package_name) {
        Drawable icon = null;
        try {
             icon = TvHomeApplication.getContext().getPackageManager().getApplicationIcon(package_name);
        } catch (Exception e) {

        }
        if (icon != null) {
            return icon.getIntrinsicHeight() == icon.getIntrinsicWidth();
        } else {
            return false;
        }

    }

    /**
     * Same shape as createAppItem, but with type "application_shortcut"; the title comes from the
     * broadcast's shortcut name and may be null.
     */
    public static DisplayItem createShortcutItem(Intent intent, String class_name, String title) {
        DisplayItem item = new DisplayItem();
        item.title = title;
        if (item.clientData == null) {
            item.clientData = new DisplayItem.ClientData();
        }
        item.clientData.type = "application_shortcut";
        item.clientData.setValue(ViewIds.package_name, class_name);

        // toUri's argument picks the URI format; the intent's own flags and component are carried
        // inside the returned string.
        item.target.action = intent.toUri(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        item.target.entity = "app";
        return item;
    }

    /**
     * Applies the same grid UI hints as createBlock to a caller's block. It loads the apps first
     * if the shared list was never created. It then makes the caller's items the same list object
     * as appBlock.items, so later reloads, which clear and refill that list in place, show
     * through.
     */
    @SuppressWarnings("unchecked")
    public static void fillBlock(Block block) {
        if (appBlock.items == null) {
            loadApplications();
        }
        if (block.ui_type == null) {
            block.ui_type = new DisplayItem.UI();
        }
        block.ui_type.put("name", "block_grid_app_icon_local");
        block.ui_type.put("unitary", true);
        block.ui_type.put("columns", 6);
        block.ui_type.put("ratio", 1f);
        block.ui_type.put("in_parent_pos", null);

        // Icon URLs are refetched, and a background square-icon check is started, on every fill.
        fetchIconsAndRefresh();

        // Still null if the launcher query returned null, in which case the caller's own items
        // stay as they were.
        if (appBlock.items != null) {
            block.items = appBlock.items;
        }
        if (block.clientData == null) {
            block.clientData = new DisplayItem.ClientData();
        }
        block.clientData.setValue(ViewIds.di_data_observable, dataObservable);
    }


    /**
     * The item has no id and no image URL; its icon URL can come later only through
     * fetchIconsAndRefresh, and only when it also sits in appItems.
     */
    public static DisplayItem createAppItem(Intent intent, String packageName, String title) {
        DisplayItem item = new DisplayItem();
        item.title = title;
        if (item.clientData == null) {
            item.clientData = new DisplayItem.ClientData();
        }
        item.clientData.type = "application";
        item.clientData.setValue(ViewIds.package_name, packageName);

        item.target.action = intent.toUri(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        item.target.entity = "app";
        return item;
    }

    /**
     * Prefers the label of the package's launch activity and falls back to the application label.
     * A NameNotFoundException from either lookup skips any remaining fallback and returns null.
     */
    public static String getAppLabel(String packageName) {
        PackageManager pm = TvHomeApplication.getContext().getPackageManager();
        try {
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                ActivityInfo info = pm.getActivityInfo(intent.getComponent(), 0);
                if (info != null) {
                    return info.loadLabel(pm).toString();
                }
            }
            ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (info != null) {
                return info.loadLabel(pm).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static DisplayItem createAppItemWithoutImage(String action, String packageName, String className, String title) {
        return createAppItemWithImage(action, packageName, className, title, null);
    }

    /**
     * The title is kept only in the AOSP region, otherwise it stays unset. The id becomes "APK/"
     * plus the package name, for example "APK/com.example.player".
     */
    public static DisplayItem createAppItemWithImage(String action, String packageName, String className, String title, String image_url) {
        DisplayItem item = new DisplayItem();
        if (RegionUtils.INSTANCE.isAOSP()) {
            item.title = title;
        }
        if (item.clientData == null) {
            item.clientData = new DisplayItem.ClientData();
        }
        item.clientData.type = "application";
        item.clientData.setValue(ViewIds.package_name, packageName);
        item.clientData.setValue(ViewIds.class_name, className);
        item.clientData.image_url = image_url;
        item.target.action = action;
        item.target.entity = "app";
        if (TextUtils.isEmpty(item.id)) {
            item.id = "APK/" + packageName;
        }
        return item;
    }

    /**
     * Returns null when the component does not exist.
     */
    public static String getActivityLabel(String packageName, String className) {
        PackageManager pm = TvHomeApplication.getContext().getPackageManager();
        try {
            ActivityInfo info = pm.getActivityInfo(
                    new ComponentName(packageName, className), 0);
            if (info != null) {
                return info.loadLabel(pm).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The package_name value is the marker "more_spain" in the Spain region and "more" otherwise.
     * The launch intent is the app's own APP action in the AOSP region and the platform's ALL_APPS
     * action otherwise.
     */
    public static DisplayItem createMoreItem() {
        DisplayItem item = new DisplayItem();
        if (RegionUtils.INSTANCE.isAOSP()) {
            item.title = ContextProxy.getAppContext().getResources().getString(StringResourceIds.more);
        }
        if (item.clientData == null) {
            item.clientData = new DisplayItem.ClientData();
        }
        item.clientData.type = "application";
        if (RegionUtils.INSTANCE.isSpain()) {
            item.clientData.setValue(ViewIds.package_name, "more_spain");
        } else {
            item.clientData.setValue(ViewIds.package_name, "more");
        }
        if (TextUtils.isEmpty(item.id)) {
            item.id = "APK/more_app";
        }
        Intent intent;
        if (RegionUtils.INSTANCE.isAOSP()) {
            intent = new Intent("com.fenrerex.tvhome.intent.action.APP");
        } else {
            intent = new Intent(Intent.ACTION_ALL_APPS);
        }
        item.target.action = intent.toUri(0);
        item.target.entity = "app";
        return item;
    }

    /**
     * Overwrites a reused item in place. image_url, ns, id, images and the target params are all
     * reset, so nothing from the item's previous use survives; params is cleared only when it
     * exists.
     */
    public static void fillAppItem(DisplayItem app, String action, String pkgName, String cls, String title) {
        app.title = title;
        if (app.clientData == null) {
            app.clientData = new DisplayItem.ClientData();
        }
        app.clientData.type = "application";
        app.clientData.setValue(ViewIds.package_name, pkgName);
        app.clientData.setValue(ViewIds.class_name, cls);
        app.clientData.image_url = null;
        app.target.action = action;
        app.target.entity = "app";
        app.ns = "";
        app.id = "";
        app.images = null;
        if (app.target.params != null) {
            app.target.params.clear();
        }
    }

    /**
     * Builds an explicit launcher intent for the resolved activity. setFlags replaces any flags
     * rather than adding to them, and the item stores both the package and the activity class
     * name.
     */
    public static DisplayItem createItemFromResolveInfo(ResolveInfo info) {
        DisplayItem item = new DisplayItem();
        item.title = info.loadLabel(TvHomeApplication.getContext().getPackageManager()).toString();
        if (item.clientData == null) {
            item.clientData = new DisplayItem.ClientData();
        }
        item.clientData.type = "application";
        item.clientData.setValue(ViewIds.package_name, info.activityInfo.applicationInfo.packageName);
        item.clientData.setValue(ViewIds.class_name, info.activityInfo.name);

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        item.target.action = intent.toUri(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        item.target.entity = "app";

        AppLogger.logDebug("app-intent", "" + item.target.action);
        AppLogger.logDebug("app-intent", "" + info);
        return item;
    }

    /**
     * Rebuilds the shared block in this order: promoted apps, system launcher apps in query order,
     * stored shortcuts, non-system launcher apps oldest-installed first, leanback-only apps, then
     * the TV settings entry last. The home app's own package is always skipped. appItems gets only
     * the queried apps that are not hidden.
     */
    public static void loadApplications() {
        Context context = TvHomeApplication.getContext();
        DisplayItem item;
        // Records each package added from the LAUNCHER query; only whether a key exists matters,
        // so the leanback pass can skip those packages.
        HashMap<String, String> added = new HashMap<>();
        PackageManager pm = TvHomeApplication.getContext().getPackageManager();

        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);

        final List<ResolveInfo> apps = pm.queryIntentActivities(main, 0);

        if (apps != null) {
            int count = apps.size();
            if (appBlock.items == null) {
                appBlock.items = new ArrayList<>();
            }
            // Both lists are cleared in place rather than replaced, so blocks that share
            // appBlock.items through fillBlock see the rebuilt contents.
            appBlock.items.clear();
            appItems.clear();


            addPromotedApps(appBlock);
            for (int i = 0; i < count; i++) {
                ResolveInfo resolveInfo = apps.get(i);
                // This first pass takes system apps only; non-system apps are added in sorted
                // order after the shortcuts.
                if (!isSystemApp(resolveInfo.activityInfo.applicationInfo)) {
                    continue;
                }

                if(resolveInfo.activityInfo.applicationInfo.packageName.equals(context.getPackageName())){
                    continue;
                }
                item = createItemFromResolveInfo(resolveInfo);
                added.put(resolveInfo.activityInfo.applicationInfo.packageName, "app");
                appBlock.items.add(item);
                String package_name = (String)item.clientData.getValue(ViewIds.package_name);
                if (HiddenApps.hiddenPackages.get(package_name) == null) {
                    appItems.add(item);
                }
            }
            // local shortcuts as apps
            for (Map.Entry<String, Pair<DisplayItem, Drawable>> entry : shortcutItems.entrySet()) {
                appBlock.items.add(entry.getValue().first);
            }


            List<ResolveInfo> non_system_packages = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ResolveInfo resolveInfo = apps.get(i);
                if (isSystemApp(resolveInfo.activityInfo.applicationInfo)) {
                    continue;
                }
                non_system_packages.add(resolveInfo);

            }
            // Sorts by first install time, oldest first, with ties broken by package name.
            Collections.sort(non_system_packages, installTimeComparator);
            for (int i = 0; i < non_system_packages.size(); i++) {
                ResolveInfo resolveInfo = non_system_packages.get(i);
                if (isSystemApp(resolveInfo.activityInfo.applicationInfo)) {
                    continue;
                }
                if(resolveInfo.activityInfo.applicationInfo.packageName.equals(context.getPackageName())){
                    continue;
                }
                item = createItemFromResolveInfo(resolveInfo);
                added.put(resolveInfo.activityInfo.applicationInfo.packageName, "app");
                appBlock.items.add(item);
                String package_name = (String)item.clientData.getValue(ViewIds.package_name);
                if (HiddenApps.hiddenPackages.get(package_name) == null) {
                    appItems.add(item);
                }
            }

        }

        main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);

        List<ResolveInfo> leanback_apps = pm.queryIntentActivities(main, 0);

        if (leanback_apps != null) {
            for (int i = 0; i < leanback_apps.size(); i++) {
                ResolveInfo resolveInfo = leanback_apps.get(i);

                if(resolveInfo.activityInfo.applicationInfo.packageName.equals(context.getPackageName())){
                    continue;
                }

                // Deduplication is by package, so a package that has both launcher and leanback
                // activities contributes only its LAUNCHER entry.
                if (added.get(resolveInfo.activityInfo.applicationInfo.packageName) != null) {
                    // already added from the LAUNCHER category
                    continue;
                }
                item = createItemFromResolveInfo(resolveInfo);
                if (resolveInfo.activityInfo.applicationInfo.packageName.contains("sensara")) {
                    // Entries whose package name contains the fixed substring are placed at index
                    // min(4, size): a block of 3 items appends at index 3, and a block of 10
                    // inserts at index 4, the fifth slot.
                    appBlock.items.add(Math.min(4, appBlock.items.size()), item);
                } else {
                    appBlock.items.add(item);
                }
                String package_name = (String)item.clientData.getValue(ViewIds.package_name);
                if (HiddenApps.hiddenPackages.get(package_name) == null) {
                    appItems.add(item);
                }
            }
        }
        // settings
        ComponentName comp = new ComponentName("com.android.tv.settings",
                "com.android.tv.settings.MainSettings");
        ActivityInfo activityInfo = null;
        try {
            activityInfo = pm.getActivityInfo(comp, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The settings entry is added whenever the activity exists and is never put into appItems,
        // so it gets no contract icon URL.
        if (activityInfo != null) {

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(comp);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            item = createAppItem(intent, comp.getPackageName(), activityInfo.loadLabel(pm).toString());
            appBlock.items.add(item);

        }
    }

    /**
     * Orders by PackageInfo.firstInstallTime ascending, so times 1000 and 2000 compare as -1 and
     * the older app comes first. Equal times fall back to locale-aware Collator order on package
     * names. If the second lookup fails, the first app keeps its time while the second stays 0, so
     * the first sorts after; if the first lookup fails, both stay 0 and the Collator decides.
     */
    static public final Comparator<ResolveInfo> installTimeComparator = new Comparator<ResolveInfo>() {
        private final Collator collator = Collator.getInstance();
        @Override
        public int compare(ResolveInfo o1, ResolveInfo o2) {
            // The package manager is queried twice on every comparison, so sorting n apps makes
            // about 2·n·log n lookups.
            PackageManager pm = TvHomeApplication.getContext().getPackageManager();
            long left_install_time = 0;
            long right_install_time = 0;
            PackageInfo left_package_info = null;
            PackageInfo right_package_info = null;
            try {
                left_package_info = pm.getPackageInfo(o1.activityInfo.packageName, 0);
                left_install_time = left_package_info.firstInstallTime;
                right_package_info = pm.getPackageInfo(o2.activityInfo.packageName, 0);
                right_install_time = right_package_info.firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (left_install_time > right_install_time) {
                return 1;
            } else if (left_install_time < right_install_time){
                return -1;
            } else {
                return collator.compare(o1.activityInfo.packageName, o2.activityInfo.packageName);
            }
        }
    };

    /**
     * Sets the title, grid hints and observable on the shared block and refreshes icon URLs. It
     * does not load apps, so items is null until loadApplications has run. Every caller gets the
     * same instance, and each call overwrites the title.
     */
    public static Block<DisplayItem> createBlock(String title) {
        if (appBlock.ui_type == null) {
            appBlock.ui_type = new DisplayItem.UI();
        }
        appBlock.ui_type.put("name", "block_grid_app_icon_local");
        appBlock.ui_type.put("unitary", true);
        appBlock.ui_type.put("columns", 6);
        appBlock.ui_type.put("ratio", 1f);
        appBlock.ui_type.put("in_parent_pos", null);
        appBlock.title = title;
        if (appBlock.clientData == null) {
            appBlock.clientData = new DisplayItem.ClientData();
        }
        appBlock.clientData.setValue(ViewIds.di_data_observable, dataObservable);

        fetchIconsAndRefresh();

        return appBlock;
    }

    /**
     * Looks in the cache first by activity name, then by package name. On a miss it loads the
     * activity icon and caches it under the activity name; only if that returns null does it load
     * the application icon, cached under the package name. A NameNotFoundException from the
     * activity lookup skips the fallback and returns null, with nothing cached.
     */
    public static Drawable getAppIcon(String packageName, String activityName) {
        ComponentName comp = new ComponentName(packageName, activityName);

        Drawable drawable = null;
        drawable = iconCache.get(activityName);
        if (drawable != null) {
            return drawable;
        }

        drawable = iconCache.get(packageName);
        if (drawable != null) {
            return drawable;
        }
        try {
            drawable = TvHomeApplication.getContext().getPackageManager().getActivityIcon(comp);
            if (drawable != null) {
                iconCache.put(activityName, drawable);
                return drawable;
            }
            drawable = TvHomeApplication.getContext().getPackageManager().getApplicationIcon(packageName);
            if (drawable != null) {
                iconCache.put(packageName, drawable);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return drawable;
    }
}
