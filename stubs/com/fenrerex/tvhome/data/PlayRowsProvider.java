/*
 * Rows live in this provider instance's list; every query returns all of them under the three
 * fixed columns, whatever the URI, projection, selection or order.
 */
package com.fenrerex.tvhome.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for another app's play-history or favourite provider, which PlayDataManager reads:
 * it keeps the rows inserted into it (columns id, title, poster) in memory and returns them in
 * insertion order. Tests and ./start register it under the provider's authority.
 */
public class PlayRowsProvider extends ContentProvider {
    private static final String[] COLUMNS = {"id", "title", "poster"};
    private final List<Object[]> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(new Object[]{values.getAsLong("id"), values.getAsString("title"), values.getAsString("poster")});
        return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
