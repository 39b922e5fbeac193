/*
 * Formats timestamps as text.
 */
package com.fenrerex.tvhome.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Formats a time in milliseconds with the given pattern, in the device's time zone.
     */
    public static String timestampToDateString(long timestamp, String pattern) {
        // A new formatter is built on each call, so none is shared between threads; a pattern it
        // cannot parse throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timestamp));
    }
}
