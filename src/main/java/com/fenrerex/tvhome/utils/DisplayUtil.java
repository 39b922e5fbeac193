/*
 * Caches the screen size in pixels from the context's display metrics. Either getter fills both
 * fields on its first call with a context. Later calls return the cached value without reading the
 * metrics again, and a null context before that yields -1.
 */
package com.fenrerex.tvhome.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {

    private static int screenWidth = -1;
    private static int screenHeight = -1;

    public static int getScreenHeight(Context context) {
        if (screenHeight > 0) {
            return screenHeight;
        }
        if (null == context) {
            return -1;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        return screenHeight;

    }

    public static int getScreenWidth(Context context) {
        if (screenWidth > 0) {
            return screenWidth;
        }
        if (null == context) {
            return -1;
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        return screenWidth;
    }
}
