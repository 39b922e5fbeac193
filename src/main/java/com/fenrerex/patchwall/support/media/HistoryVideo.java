/*
 * Read-only view of one history-table row held as ContentValues: each getter reads one column
 * named in PatchWallContract as a string, null when the row lacks it.
 */
package com.fenrerex.patchwall.support.media;

import android.content.ContentValues;

import com.fenrerex.patchwall.support.media.PatchWallContract.HistoryVideoColumns;

/**
 * A watched video in the history table.
 */
public class HistoryVideo extends BaseRecord {

    public HistoryVideo(ContentValues values) {
        // The ContentValues are kept by reference, not copied, so later changes to them show
        // through the getters.
        mValues = values;
    }

    public String getMediaId() {
        return mValues.getAsString(HistoryVideoColumns.COLUMN_MEDIA_ID);
    }

    public String getTitle() {
        return mValues.getAsString(HistoryVideoColumns.COLUMN_TITLE);
    }

    public String getHorizontalPoster() {
        return mValues.getAsString(HistoryVideoColumns.COLUMN_POSTER_HOR);
    }

    public String getVerticalPoster() {
        return mValues.getAsString(HistoryVideoColumns.COLUMN_POSTER_VER);
    }

    public String getAppLinkIntentUri() {
        return mValues.getAsString(HistoryVideoColumns.COLUMN_URI);
    }

    public String getModifiedTime() {
        // The time comes back as text, whatever type the column holds.
        return mValues.getAsString(HistoryVideoColumns.COLUMN_MODIFIED_TIME);
    }
}
