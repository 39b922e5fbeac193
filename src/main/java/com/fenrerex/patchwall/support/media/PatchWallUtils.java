/*
 * Builds a content URI from the contract's authority and a table path, queries that table for rows
 * whose column equals a value, and copies the first match into ContentValues. The exist methods
 * only test whether such a row was found; queryHistoryVideo wraps it in a HistoryVideo. Every
 * lookup opens and closes its own cursor.
 */
package com.fenrerex.patchwall.support.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

/**
 * Lookups in the patchwall media provider. A provider that is missing or fails counts as having
 * no rows.
 */
public class PatchWallUtils {

    private static Uri tableUri(String path) {
        return Uri.parse("content://" + PatchWallContract.AUTHORITY + "/" + path);
    }

    private static ContentValues queryFirst(Context context, String path, String column, String value) {
        // The value is passed as the selection argument for the single ?, and all columns are
        // requested.
        try (Cursor cursor = context.getContentResolver().query(tableUri(path), null,
                column + "=?", new String[]{value}, null)) {
            // A null cursor and an empty result both give null; when several rows match, only the
            // first is read.
            if (cursor != null && cursor.moveToFirst()) {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                return values;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean existHistoryVideo(Context context, String mediaId) {
        // Reads the whole row just to test for its presence.
        return queryHistoryVideo(context, mediaId) != null;
    }

    public static HistoryVideo queryHistoryVideo(Context context, String mediaId) {
        ContentValues values = queryFirst(context, PatchWallContract.PATH_HISTORY_VIDEO,
                PatchWallContract.HistoryVideoColumns.COLUMN_MEDIA_ID, mediaId);
        return values == null ? null : new HistoryVideo(values);
    }

    public static boolean existTransactionalVideo(Context context, String mediaId) {
        // Matches on the media id column of the transactional video table.
        return queryFirst(context, PatchWallContract.PATH_TRANSACTIONAL_VIDEO,
                PatchWallContract.TransactionalVideoColumns.COLUMN_MEDIA_ID, mediaId) != null;
    }

    /**
     * Whether the content provider (a source's cpid) has a subscription.
     */
    public static boolean existSubscriptionByCP(Context context, String cpid) {
        // Matches the cpid against the subscription table's source column.
        return queryFirst(context, PatchWallContract.PATH_SUBSCRIPTION,
                PatchWallContract.SubscriptionColumns.COLUMN_SOURCE, cpid) != null;
    }
}
