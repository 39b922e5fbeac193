/*
 * The whole row sits in one ContentValues; build() and toContentValues() hand out copies, so later
 * Builder calls or edits to a returned map leave a built Channel unchanged.
 */
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.media.tv.TvContract.Channels;
import android.net.Uri;

/**
 * Stand-in for androidx.tvprovider's Channel (the library is not served here): one row of the TV
 * provider's channel table, read from a cursor or made by the Builder, with only the members the
 * app uses.
 */
public final class Channel {
    private final ContentValues values;

    private Channel(ContentValues values) {
        this.values = values;
    }

    public static Channel fromCursor(Cursor cursor) {
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        return new Channel(values);
    }

    /** -1 for a channel not read from the provider. */
    public long getId() {
        Long id = values.getAsLong(Channels._ID);
        return id == null ? -1 : id;
    }

    public String getDisplayName() {
        return values.getAsString(Channels.COLUMN_DISPLAY_NAME);
    }

    public String getPackageName() {
        return values.getAsString(Channels.COLUMN_PACKAGE_NAME);
    }

    public ContentValues toContentValues() {
        return new ContentValues(values);
    }

    public static final class Builder {
        private final ContentValues values = new ContentValues();

        public Builder setType(String type) {
            values.put(Channels.COLUMN_TYPE, type);
            return this;
        }

        public Builder setDisplayName(String displayName) {
            values.put(Channels.COLUMN_DISPLAY_NAME, displayName);
            return this;
        }

        public Builder setPackageName(String packageName) {
            values.put(Channels.COLUMN_PACKAGE_NAME, packageName);
            return this;
        }

        public Builder setAppLinkIntentUri(Uri appLinkIntentUri) {
            values.put(Channels.COLUMN_APP_LINK_INTENT_URI,
                    appLinkIntentUri == null ? null : appLinkIntentUri.toString());
            return this;
        }

        public Channel build() {
            return new Channel(new ContentValues(values));
        }
    }
}
