/*
 * Each member forwards to, or copies, the platform TvContract member of the same name.
 */
package androidx.tvprovider.media.tv;

import android.content.Context;
import android.media.tv.TvContract;
import android.net.Uri;

/**
 * Stand-in for androidx.tvprovider's TvContractCompat (the library is not served here): the
 * platform's TvContract under the library's names, with only the members the app uses.
 */
public final class TvContractCompat {

    public static Uri buildChannelUri(long channelId) {
        return TvContract.buildChannelUri(channelId);
    }

    public static void requestChannelBrowsable(Context context, long channelId) {
        TvContract.requestChannelBrowsable(context, channelId);
    }

    public static final class Channels {
        public static final Uri CONTENT_URI = TvContract.Channels.CONTENT_URI;
    }

    public static final class PreviewPrograms {
        public static final Uri CONTENT_URI = TvContract.PreviewPrograms.CONTENT_URI;
        public static final int TYPE_MOVIE = TvContract.PreviewPrograms.TYPE_MOVIE;
    }
}
