/*
 * Read-only view of one transactional-video row held as ContentValues: the package, title,
 * description, posters and link are read as strings, and the due time as a long with a fallback.
 */
package com.fenrerex.patchwall.support.media;

import android.content.ContentValues;

import com.fenrerex.patchwall.support.media.PatchWallContract.TransactionalVideoColumns;

/**
 * A bought or rented video in the transactional video table.
 */
public class TransactionalVideo extends BaseRecord {

    public TransactionalVideo(ContentValues values) {
        // The ContentValues are kept by reference, not copied, so later changes to them show
        // through the getters.
        mValues = values;
    }

    public String getPackageName() {
        return mValues.getAsString(TransactionalVideoColumns.COLUMN_PACKAGE_NAME);
    }

    public String getTitle() {
        return mValues.getAsString(TransactionalVideoColumns.COLUMN_TITLE);
    }

    public String getDescription() {
        return mValues.getAsString(TransactionalVideoColumns.COLUMN_DESCRIPTION);
    }

    public String getHorizontalPoster() {
        return mValues.getAsString(TransactionalVideoColumns.COLUMN_POSTER_HOR);
    }

    public String getVerticalPoster() {
        return mValues.getAsString(TransactionalVideoColumns.COLUMN_POSTER_VER);
    }

    public String getAppLinkIntentUri() {
        return mValues.getAsString(TransactionalVideoColumns.COLUMN_URI);
    }

    /**
     * INVALID_LONG_VALUE when the row has none.
     */
    public long getDueTime() {
        // getAsLong gives null when the column is missing or cannot be read as a long, and both
        // cases fall back to INVALID_LONG_VALUE.
        Long value = mValues.getAsLong(TransactionalVideoColumns.COLUMN_DUE_TIME);
        return value == null ? INVALID_LONG_VALUE : value;
    }
}
