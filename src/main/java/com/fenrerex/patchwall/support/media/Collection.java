/*
 * Read-only view of one collection-table row held as ContentValues: each getter reads one column
 * named in PatchWallContract as a string, null when the row lacks it.
 */
package com.fenrerex.patchwall.support.media;

import android.content.ContentValues;

import com.fenrerex.patchwall.support.media.PatchWallContract.CollectionColumns;

/**
 * A favourite video in the collection table.
 */
public class Collection extends BaseRecord {

    public Collection(ContentValues values) {
        // The ContentValues are kept by reference, not copied, so later changes to them show
        // through the getters.
        mValues = values;
    }

    public String getMediaId() {
        return mValues.getAsString(CollectionColumns.COLUMN_MEDIA_ID);
    }

    public String getTitle() {
        return mValues.getAsString(CollectionColumns.COLUMN_TITLE);
    }

    public String getHorizontalPoster() {
        return mValues.getAsString(CollectionColumns.COLUMN_POSTER_HOR);
    }

    public String getVerticalPoster() {
        return mValues.getAsString(CollectionColumns.COLUMN_POSTER_VER);
    }

    public String getAppLinkIntentUri() {
        return mValues.getAsString(CollectionColumns.COLUMN_URI);
    }

    public String getModifiedTime() {
        // The time comes back as text, whatever type the column holds.
        return mValues.getAsString(CollectionColumns.COLUMN_MODIFIED_TIME);
    }
}
