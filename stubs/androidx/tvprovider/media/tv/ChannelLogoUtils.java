/*
 * Writes the bitmap as PNG to the channel's logo URI; any failure is logged and gives false.
 */
package androidx.tvprovider.media.tv;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.media.tv.TvContract;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for androidx.tvprovider's ChannelLogoUtils (the library is not served here): writes a
 * channel's logo, as a PNG, to the TV provider's logo URI of that channel.
 */
public final class ChannelLogoUtils {

    /** False when the logo could not be written (no such channel, no provider, no bitmap). */
    public static boolean storeChannelLogo(Context context, long channelId, Bitmap logo) {
        try (OutputStream out = context.getContentResolver()
                .openOutputStream(TvContract.buildChannelLogoUri(channelId))) {
            return logo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException | SQLiteException | NullPointerException e) {
            Log.i("ChannelLogoUtils", "Failed to store the logo of channel " + channelId, e);
            return false;
        }
    }
}
