package com.fenrerex.patchwall.support.media;

import android.content.ContentValues;

/**
 * Base class for all the records in PatchWall.
 *
 */
public abstract class BaseRecord {
    /**
     * For checking an integer field for PatchWall record is initialized.
     */
    public static final int INVALID_INT_VALUE = -1;

    /**
     * For checking a long integer field for PatchWall record is initialized.
     */
    public static final long INVALID_LONG_VALUE = -1;

    /**
     * Column values of this record, keyed by the contract's column names.
     */
    protected ContentValues mValues;

    /**
     * returns a copy of {@link ContentValues}
     *
     * @return
     *         a copy of {@link ContentValues}
     */
    public ContentValues toContentValues() {
        return new ContentValues(mValues);
    }

    /**
     * Base class for all the record builders.
     *
     */
    public abstract static class BaseBuilder<T extends BaseBuilder> {
        /**
         * The builder's own values, separate from any record it was built from.
         */
        protected ContentValues mValues;

        public BaseBuilder() {
            mValues = new ContentValues();
        }

        public BaseBuilder(BaseRecord baseRecord) {
            // Copies the record's values, so edits through the builder leave the source record
            // unchanged.
            mValues = new ContentValues(baseRecord.mValues);
        }

        /**
         * Sets the package name
         *
         * @param packageName the package name of this record
         */
        public T setPackageName(String packageName) {
            mValues.put(PatchWallContract.BasePatchWallColumns.COLUMN_PACKAGE_NAME, packageName);
            // Unchecked cast so chained calls keep the subclass type. It holds only when T is the
            // concrete builder itself.
            return (T) this;
        }
    }
}
