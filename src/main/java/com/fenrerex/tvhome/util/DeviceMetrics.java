/*
 * Reads screen size in pixels and total RAM in gigabytes, caching each in a static field on first
 * request, where -1 means not yet read. Cached values are never refreshed, so a later display
 * change is not reflected. isOnLeftEdge fills the same screen-size cache as the getters, and
 * isLowMemory caches what getTotalMemoryGb returns.
 */
package com.fenrerex.tvhome.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceMetrics {
    static int screenHeight=-1;
    static int screenWidth=-1;
    static float memoryGb = -1;
    /**
     * Shared out-parameter that every isOnLeftEdge call reuses for getLocationOnScreen.
     */
    static int[] location = new int[2];
    public static boolean isOnLeftEdge(View v) {
        if (screenHeight == -1 || screenWidth == -1) {
            screenHeight = v.getContext().getResources().getDisplayMetrics().heightPixels;
            screenWidth = v.getContext().getResources().getDisplayMetrics().widthPixels;
        }
        v.getLocationOnScreen(location);
        // True for the left sixth of the screen, e.g. on a 1920-pixel-wide screen when the view's
        // left edge is below x = 320.
        return location[0] < screenWidth/6;
    }
    public static int getScreenHeight(Context context) {
        if (screenHeight == -1) {
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
        return screenHeight;
    }
    public static int getScreenWidth(Context context) {
        if (screenWidth == -1) {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    public static boolean isLowMemory(Context context) {
        if (memoryGb == -1) {
            memoryGb = getTotalMemoryGb(context);
            Log.d("memory", "size = "+ memoryGb);
        }
        return memoryGb < 1f;
    }

    public static float getTotalMemoryGb(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager actManager = (ActivityManager) (context.getSystemService(Context.ACTIVITY_SERVICE));
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            actManager.getMemoryInfo(memInfo);
            long totalMemory = memInfo.totalMem;
            // Bytes to gigabytes, e.g. 2147483648 bytes gives 2.0.
            return totalMemory/(float) (1024*1024*1024f);
        } else {
            return readTotalMemoryGb();
        }
    }
    public static float readTotalMemoryGb(){
        DecimalFormat twoDecimal = new DecimalFormat("#.##");
        float memoryInfo = 0;
        try {
            // 第一行为 MemTotal，单位 kB
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            String line = reader.readLine();
            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(line);
            String value = "";
            // Keeps the last run of digits found on that first line.
            while (m.find()) {
                value = m.group(1);

            }
            reader.close();
            // Kilobytes divided by 1024*1024 gives gigabytes, e.g. 2097152 kB gives 2.0; an
            // IOException leaves the result at 0.
            memoryInfo = (float) (Double.parseDouble(value) / (1024 * 1024));

        } catch (IOException e) {
            e.printStackTrace();
        }
        return memoryInfo;
    }
}
