/*
 * Resolves a drawable for an installed app or one of its activities and shows it on a card,
 * caching the results in static maps shared by every instance. bindToViewHolder reads a package
 * name and a class name from the item's clientData when its type starts with "application", then
 * passes them to loadBanner. loadBanner checks a fixed override table first, then the cache under
 * the class name and then under the package name, and only then asks PackageManager for banners
 * and icons. Wide images get a transparent background; other images get a set color behind them.
 */
package app.banner;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.leanback.widget.Presenter;

import app.ids.Colors;
import app.ids.Drawables;
import app.ids.Layouts;
import app.ids.ResourceIds;

import com.fenrerex.tvhome.mitvui.presenter.MitvPresenter;
import com.fenrerex.tvhome.model.DisplayItem;

import java.util.HashMap;

public class AppBannerPresenter extends MitvPresenter {
    /**
     * Holds drawables under both class-name keys and package-name keys in one map. It is static,
     * so it lasts for the process and no shown code removes entries.
     */
    public static HashMap<String, Drawable> drawableCache = new HashMap<>();
    /**
     * Double-brace initialization, an anonymous subclass with an instance initializer, fills this
     * map once. Its resource ids override any lookup for these package names. Their drawables are
     * loaded from resources on every call and are never put in drawableCache.
     */
    public static HashMap<String, Integer> iconOverrides = new HashMap<String, Integer>() {
        {
            put("more", Drawables.mitv_icon_all_apps);
            put("more_spain", Drawables.mitv_icon_all_apps_spain);
        }
    };

    public AppBannerPresenter() {
        setLayoutResId(Layouts.app_banner);
    }

    /**
     * Loads the banner (or icon before API 21) of an activity or package, cached by class or package name.
     */
    public Drawable loadBanner(Context context, String packageName, String className) {
        // A null packageName finds no override here and falls through to the cache lookups.
        if (iconOverrides.get(packageName) != null) {
            return context.getResources().getDrawable(iconOverrides.get(packageName).intValue());
        }
        // The class-name key is checked before the package-name key. A null className looks up
        // the key null, which HashMap permits.
        Drawable drawable = drawableCache.get(className);
        if (drawable != null) {
            return drawable;
        }
        // A package-key entry is written when an activity has no banner of its own. A later call
        // for that activity stops here and skips the PackageManager lookups.
        drawable = drawableCache.get(packageName);
        if (drawable != null) {
            return drawable;
        }
        // TextUtils.isEmpty is true for both null and "", so both take the app-level path.
        if (TextUtils.isEmpty(className)) {
            try {
                // Below API 21 only the icon is fetched.
                if (Build.VERSION.SDK_INT >= 21) {
                    drawable = context.getPackageManager().getApplicationBanner(packageName);
                } else {
                    drawable = context.getPackageManager().getApplicationIcon(packageName);
                }
                // A null banner means the app has none, so the icon is used instead. Below API 21
                // this repeats the icon lookup.
                if (drawable == null) {
                    drawable = context.getPackageManager().getApplicationIcon(packageName);
                }
                if (drawable != null) {
                    drawableCache.put(packageName, drawable);
                    return drawable;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // This is reached when the package is not found or both lookups gave null. Nothing is
            // cached then, so the next call tries again.
            return null;
        }
        // Component path: the activity's own banner is tried first and is the only result stored
        // under the class name.
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                drawable = context.getPackageManager().getActivityBanner(new ComponentName(packageName, className));
            } else {
                drawable = context.getPackageManager().getActivityIcon(new ComponentName(packageName, className));
            }
            if (drawable != null) {
                drawableCache.put(className, drawable);
                return drawable;
            }
            // The fallback order is app banner, activity icon, then app icon. The result is stored
            // under the package name. Another activity of the same package that has no class-key
            // entry will then get this drawable at the package check above, before its own banner
            // is tried.
            if (Build.VERSION.SDK_INT >= 21) {
                drawable = context.getPackageManager().getApplicationBanner(packageName);
            } else {
                drawable = context.getPackageManager().getApplicationIcon(packageName);
            }
            if (drawable == null) {
                drawable = context.getPackageManager().getActivityIcon(new ComponentName(packageName, className));
            }
            if (drawable == null) {
                drawable = context.getPackageManager().getApplicationIcon(packageName);
            }
            if (drawable != null) {
                drawableCache.put(packageName, drawable);
            }
            // This can be null if all four lookups gave null. Nothing is cached in that case.
            return drawable;
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
            // Either a missing package or a missing activity ends here with null.
            return null;
        }
    }

    @Override
    protected void bindToViewHolder(Presenter.ViewHolder viewHolder, Object obj) {
        super.bindToViewHolder(viewHolder, obj);
        MitvViewHolder viewHolder2 = (MitvViewHolder) viewHolder;
        notSupportReleasePicWhenPaused(viewHolder2);
        DisplayItem displayItem = (DisplayItem) obj;
        // A null clientData or a null type binds nothing, so the image keeps whatever it showed
        // before.
        if (!(displayItem.clientData == null || displayItem.clientData.type == null)) {
            if (displayItem.clientData.type.startsWith("application")) {
                try {
                    // The values are cast to String, so a non-String value throws
                    // ClassCastException, which the catch below absorbs.
                    Drawable loadBanner = loadBanner(viewHolder2.view.getContext(),
                            (String) displayItem.clientData.getValue(ResourceIds.package_name),
                            (String) displayItem.clientData.getValue(ResourceIds.class_name));
                    viewHolder2.mImg.setImageDrawable(loadBanner);
                    // If loadBanner returned null, the image has already been cleared and this
                    // call throws NullPointerException, which is caught. For example, a 320x180
                    // banner is wider than tall, so it gets the transparent background. A 96x96
                    // icon is not wider, so it gets the set color.
                    if (loadBanner.getIntrinsicWidth() > loadBanner.getIntrinsicHeight()) {
                        // The color int 0 is fully transparent.
                        viewHolder2.mImg.setBackgroundColor(0);
                    } else {
                        viewHolder2.mImg.setBackgroundColor(viewHolder2.mImg.getResources().getColor(
                                Colors.app_banner_background_color));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void unBindToViewHolder(Presenter.ViewHolder viewHolder) {
        // Only delegates to the superclass.
        super.unBindToViewHolder(viewHolder);
    }
}
