/*
 * A plain record of one history or favourite row, with the poster link nested as
 * images.poster.link; fromCursor fills it from the cursor's current row.
 */
package com.fenrerex.tvhome.data;

import android.database.Cursor;

/**
 * One row of the play-history or favourite provider that PlayDataManager reads: the played
 * item's id, its title and its poster link.
 */
public class HistoryItem {
    public long id;
    public String title;
    /**
     * The nested objects are created up front, so fromCursor can set the link without null checks.
     */
    public Images images = new Images();

    public static class Images {
        public Poster poster = new Poster();
    }

    public static class Poster {
        public String link;
    }

    /**
     * Reads the row the cursor stands on, from its "id", "title" and "poster" columns.
     */
    public static HistoryItem fromCursor(Cursor cursor) {
        HistoryItem item = new HistoryItem();
        // The cursor must already be positioned on a row; getColumnIndexOrThrow throws
        // IllegalArgumentException if a column is missing.
        item.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        item.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        item.images.poster.link = cursor.getString(cursor.getColumnIndexOrThrow("poster"));
        return item;
    }
}
