/*
 * Read-only view of one subscription-table row held as ContentValues: the posters and link are
 * read as strings, and the due time as a long with a fallback.
 */
package com.fenrerex.patchwall.support.media;

import android.content.ContentValues;

import com.fenrerex.patchwall.support.media.PatchWallContract.SubscriptionColumns;

/**
 * A subscription in the subscription table.
 */
public class Subscription extends BaseRecord {

    public Subscription(ContentValues values) {
        // The ContentValues are kept by reference, not copied.
        mValues = values;
    }

    public String getHorizontalPoster() {
        return mValues.getAsString(SubscriptionColumns.COLUMN_POSTER_HOR);
    }

    public String getAppLinkIntentUri() {
        return mValues.getAsString(SubscriptionColumns.COLUMN_URI);
    }

    /**
     * INVALID_LONG_VALUE when the row has none.
     */
    public long getDueTime() {
        // getAsLong gives null when the column is missing or cannot be read as a long, and both
        // cases fall back to INVALID_LONG_VALUE.
        Long value = mValues.getAsLong(SubscriptionColumns.COLUMN_DUE_TIME);
        return value == null ? INVALID_LONG_VALUE : value;
    }
}
