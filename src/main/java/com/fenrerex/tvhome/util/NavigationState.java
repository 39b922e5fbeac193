/*
 * Process-wide static state for D-pad navigation. handleKey records whether the last key was up or
 * down, reports visibility true only when that key was vertical and the state is active, then
 * passes the vertical flag to focus listeners. notifyVisibility forwards only changes from the
 * last reported value, and setActive(false) reports hidden at once. Listener lists are created
 * lazily, and a null list means that notification is skipped.
 */
package com.fenrerex.tvhome.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.KeyEvent;

import com.fenrerex.tvhome.mitvui.view.AnchorLayout;
import device.MitvProduct;

import java.util.ArrayList;
import java.util.List;

public class NavigationState {
    static boolean vertical;
    static boolean active;
    static boolean hideForAnim;
    /**
     * Last visibility value sent to listeners; it starts false, so an initial hide is not
     * reported.
     */
    static boolean current;
    static List<KeyListener> keyListeners;
    static List<FocusListener> focusListeners;
    static List<VisibilityListener> visibilityListeners;

    public static boolean isSupported() {
        return false;
    }

    public static void addKeyListener(KeyListener listener) {
        if (keyListeners == null) keyListeners = new ArrayList<>();
        keyListeners.add(listener);
    }
    public static void setActive(boolean v) {
        active = v;
        // Activating shows nothing by itself; visibility turns true only on the next up or down
        // key.
        if (!v) {
            notifyVisibility(false);
        }
    }
    public static boolean isActive() {
        return active;
    }

    public static boolean isVerticalActive() {
        return vertical && active;
    }

    public static boolean isLowNetwork() {
        return MitvProduct.getProductCode() == 3 || MitvProduct.getProductCode() == 2;
    }

    public static void notifyKeyListeners(int code) {
        if (keyListeners != null) {
            for (int i = 0; i < keyListeners.size(); i++) {
                keyListeners.get(i).onKey(code);
            }
        }
    }
    public static void handleKey(int code) {
        // Only up and down count as vertical; any other code, e.g. DPAD_LEFT or DPAD_CENTER,
        // clears vertical and hides.
        if (code == KeyEvent.KEYCODE_DPAD_UP || code == KeyEvent.KEYCODE_DPAD_DOWN) {
            vertical = true;
            if (active) {
                notifyVisibility(true);
            } else {
                notifyVisibility(false);
            }
        } else {
            vertical = false;
            notifyVisibility(false);
        }
        if (focusListeners != null) {
            for (int i = 0; i < focusListeners.size(); i++) {
                focusListeners.get(i).onFocusChanged(vertical);
            }
        }
    }

    public static void setHideForAnim(boolean v) {
        // Below Lollipop the call does nothing, so hideForAnim keeps its value and AnchorLayout is
        // not told.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            hideForAnim = v;
            AnchorLayout.setHideForAnim(v);
        }
    }

    public static boolean isHideForAnim() {
        return hideForAnim;
    }

    public static int getVersionCode(Context context) {
        return getVersionCodeOf(context, context.getPackageName());
    }

    public static int getVersionCodeOf(Context context, String pkgName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 0 is returned when the package is not installed.
        return 0;
    }

    public static void notifyVisibility(Boolean visible) {
        // Only transitions are delivered, e.g. two DPAD_DOWN presses while active notify true
        // once.
        if (visible != current) {
            current = visible;
            if (visibilityListeners != null) {
                for (int i = 0; i < visibilityListeners.size(); i++) {
                    visibilityListeners.get(i).onVisibilityChanged(visible);
                }
            }
        }
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }
    public interface FocusListener {
        void onFocusChanged(boolean focused);
    }
    public interface KeyListener {
        void onKey(int code);
    }
}
