/*
 * Names the appicon table's columns and content URI, and reads icon rows through the content
 * resolver. getIconEntries builds one IN query with a placeholder for each package and turns each
 * returned row into an IconEntry.
 */
package com.fenrerex.tvhome.datastore.contract;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.fenrerex.tvhome.datastore.DataProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * App icon rows of DataProvider's appIconData table: which icon URL to show for a package.
 */
public class AppIconContract {

    public static final String _ID = "_id";
    public static final String PACKAGE_NAME = "package_name";
    public static final String ICON_URL = "icon_url";
    public static final String UPDATE_DATE_TIME = "update_date_time";

    /**
     * Built from DataProvider's authority plus the "/appicon" path.
     */
    public static final Uri contentUri = Uri.parse("content://" + DataProvider.authority + "/appicon");

    /**
     * Maps each column to itself, including "prepare_data1", which has no constant of its own.
     */
    public static final HashMap<String, String> projectionMap = new HashMap<>();

    static {
        for (String column : new String[]{_ID, PACKAGE_NAME, ICON_URL, UPDATE_DATE_TIME, "prepare_data1"}) {
            projectionMap.put(column, column);
        }
    }

    public static class IconEntry {
        public final String packageName;
        public final String iconUrl;

        public IconEntry(String packageName, String iconUrl) {
            this.packageName = packageName;
            this.iconUrl = iconUrl;
        }

        /**
         * Both a null and an empty URL count as no icon.
         */
        public boolean hasIcon() {
            return !TextUtils.isEmpty(iconUrl);
        }
    }

    /**
     * The stored icon rows of the given packages; null when the provider gives no cursor.
     */
    public static List<IconEntry> getIconEntries(Context context, List<String> packageNames) {
        // For example, the packages ["a", "b"] give "package_name IN (?,?)", with a and b bound as
        // arguments.
        String selection = PACKAGE_NAME + " IN ("
                + TextUtils.join(",", Collections.nCopies(packageNames.size(), "?")) + ")";
        Cursor cursor = context.getContentResolver().query(contentUri,
                new String[]{PACKAGE_NAME, ICON_URL}, selection, packageNames.toArray(new String[0]), null);
        if (cursor == null) {
            return null;
        }
        List<IconEntry> entries = new ArrayList<>();
        try {
            // Packages with no row produce no entry, so the list may be shorter than packageNames.
            while (cursor.moveToNext()) {
                entries.add(new IconEntry(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return entries;
    }
}
