/*
 * Only the five fields the Builder sets are stored; build() and toContentValues() give copies, so
 * later Builder calls leave a built program unchanged.
 */
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.media.tv.TvContract.PreviewPrograms;
import android.net.Uri;

/**
 * Stand-in for androidx.tvprovider's PreviewProgram (the library is not served here): one row of
 * the TV provider's preview-program table, made by the Builder, with only the members the app
 * uses.
 */
public final class PreviewProgram {
    private final ContentValues values;

    private PreviewProgram(ContentValues values) {
        this.values = values;
    }

    public ContentValues toContentValues() {
        return new ContentValues(values);
    }

    public static final class Builder {
        private final ContentValues values = new ContentValues();

        public Builder setChannelId(long channelId) {
            values.put(PreviewPrograms.COLUMN_CHANNEL_ID, channelId);
            return this;
        }

        public Builder setType(int type) {
            values.put(PreviewPrograms.COLUMN_TYPE, type);
            return this;
        }

        public Builder setTitle(String title) {
            values.put(PreviewPrograms.COLUMN_TITLE, title);
            return this;
        }

        public Builder setPosterArtUri(Uri posterArtUri) {
            values.put(PreviewPrograms.COLUMN_POSTER_ART_URI, posterArtUri == null ? null : posterArtUri.toString());
            return this;
        }

        public Builder setIntentUri(Uri intentUri) {
            values.put(PreviewPrograms.COLUMN_INTENT_URI, intentUri == null ? null : intentUri.toString());
            return this;
        }

        public PreviewProgram build() {
            return new PreviewProgram(new ContentValues(values));
        }
    }
}
