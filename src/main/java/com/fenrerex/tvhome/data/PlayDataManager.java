/*
 * Reads the play favorites and play history lists from two content providers and turns each cursor
 * row into a HistoryItem through HistoryItem.fromCursor, keeping cursor order. The two query
 * methods are independent, share only the two URIs, and close their own cursor before returning.
 */
package com.fenrerex.tvhome.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PlayDataManager {
    public static final Uri historyUri = Uri.parse("content://com.fenrerex.tvhome.play.history/local");
    public static final Uri favoriteUri = Uri.parse("content://com.fenrerex.tvhome.play.favorite/local");

    public static List<HistoryItem> queryFavorites(Context context) {
        List<HistoryItem> historyItems = new ArrayList<HistoryItem>();
        Cursor c = context.getContentResolver().query(favoriteUri, null, null, null, null, null);
        // A null cursor and a cursor with no rows both skip the loop and give an empty list;
        // moveToFirst guards the do-while so fromCursor only ever sees a positioned row.
        if (c != null && c.moveToFirst()) {
            Log.d("MiTVPlusDataManager", "query MiTVPlus Favorite: " + c.getCount());
            do {
                HistoryItem item = HistoryItem.fromCursor(c);
                historyItems.add(item);
            } while (c.moveToNext());
        }
        // The cursor is closed only after every row has been copied into items, so the returned
        // list no longer depends on it.
        if (c != null) {
            c.close();
        }

        return historyItems;
    }

    public static List<HistoryItem> queryHistory(Context context) {
        Cursor c = context.getContentResolver().query(historyUri, null, null, null, null, null);
        List<HistoryItem> historyItems = new ArrayList<HistoryItem>();
        // Same read-and-close pattern as queryFavorites, against the history provider.
        if (c != null && c.moveToFirst()) {
            Log.d("MiTVPlusDataManager", "query MiTVPlus History: " + c.getCount());
            do {
                HistoryItem item = HistoryItem.fromCursor(c);
                historyItems.add(item);
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }

        return historyItems;
    }
}
