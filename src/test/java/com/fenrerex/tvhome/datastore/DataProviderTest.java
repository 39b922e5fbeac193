/*
 * Exercises DataProvider through the application's ContentResolver using the AppIconContract
 * table. It covers inserts, queries of the whole table and of one row by id, and the MIME types of
 * both URI forms. It also covers the contract's getIconEntries lookup, updates and deletes by id,
 * and how a table name the provider does not know is handled.
 */
package com.fenrerex.tvhome.datastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.fenrerex.tvhome.datastore.contract.AppIconContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Returns the row URI the provider gives back, whose last segment is the new row's id.
     */
    private Uri insert(String packageName, String iconUrl) {
        ContentValues values = new ContentValues();
        values.put(AppIconContract.PACKAGE_NAME, packageName);
        values.put(AppIconContract.ICON_URL, iconUrl);
        return resolver.insert(AppIconContract.contentUri, values);
    }

    @Test
    public void appIconRoundTrip() {
        Uri first = insert("com.example.a", "http://icons/a.png");
        // An empty icon URL still creates a row, but the entry for that row reports no icon.
        insert("com.example.b", "");

        try (Cursor all = resolver.query(AppIconContract.contentUri, null, null, null, null)) {
            assertEquals(2, all.getCount());
        }
        try (Cursor one = resolver.query(first, new String[]{AppIconContract.PACKAGE_NAME}, null, null, null)) {
            one.moveToFirst();
            assertEquals(1, one.getCount());
            assertEquals("com.example.a", one.getString(0));
        }
        assertEquals("vnd.android.cursor.dir/appicon", resolver.getType(AppIconContract.contentUri));
        assertEquals("vnd.android.cursor.item/appicon", resolver.getType(first));

        List<AppIconContract.IconEntry> entries = AppIconContract.getIconEntries(
                RuntimeEnvironment.getApplication(), Arrays.asList("com.example.a", "com.example.b", "com.example.c"));
        // Only the two stored packages come back, so com.example.c, which has no row, is left out.
        assertEquals(2, entries.size());
        for (AppIconContract.IconEntry entry : entries) {
            assertEquals(entry.packageName.equals("com.example.a"), entry.hasIcon());
        }

        ContentValues values = new ContentValues();
        values.put(AppIconContract.ICON_URL, "http://icons/a2.png");
        assertEquals(1, resolver.update(first, values, null, null));
        // With an id in the URI, only that row is counted even though the selection matches two
        // packages, so one row is updated.
        assertEquals(1, resolver.update(first, values, AppIconContract.PACKAGE_NAME + " = ? OR "
                + AppIconContract.PACKAGE_NAME + " = ?", new String[]{"com.example.a", "com.example.b"}));

        assertEquals(1, resolver.delete(first, null, null));
        try (Cursor left = resolver.query(AppIconContract.contentUri, null, null, null, null)) {
            assertEquals(1, left.getCount());
        }
        // The first row inserted into the test's database gets id 1.
        assertEquals(1, ContentUris.parseId(first));
    }

    @Test
    public void unknownTableIsRefused() {
        Uri unknown = Uri.parse("content://" + DataProvider.authority + "/nosuchtable");
        // An unknown table makes query and delete throw IllegalArgumentException, while update
        // returns 0 rows instead.
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(unknown, null, null));
        assertEquals(0, resolver.update(unknown, new ContentValues(), null, null));
    }
}
