/*
 * Checks output sizes and disk cache keys of four Glide bitmap transformations, each applied to a
 * 400x300 ARGB_8888 source. Screen density comes from each test's qualifiers: hdpi is 1.5 and
 * xhdpi is 2. The pool is Glide's BitmapPoolAdapter, which keeps no bitmaps. The requested 100x100
 * target is passed every time, and the asserted sizes show that none of these outputs follows it.
 */
package com.fenrerex.tvhome.image.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.MessageDigest;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TransformationsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final BitmapPool pool = new BitmapPoolAdapter();
    private final Bitmap source = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);

    private void assertSize(int width, int height, Bitmap bitmap) {
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void outputSizesFollowTheTransformation() {
        // The circle crop takes the shorter side, 300 of 400x300, and gives a 300x300 square
        // whatever the target.
        assertSize(300, 300, new CircleCropTransformation(context).transform(pool, source, 100, 100));
        // Rounded corners keep the source's 400x300; the radius changes only pixels.
        assertSize(400, 300, new RoundedCornersTransformation(context, 12).transform(pool, source, 100, 100));
        // At density 1.5 the scale is 0.75.
        assertSize(300, 225, new DensityScaleTransformation(context).transform(pool, source, 100, 100));
        // ScaleTransformation matches the density scale here: 400 × 0.75 = 300 and 300 × 0.75 =
        // 225, and both data points fit a scale of density divided by 2.
        assertSize(300, 225, new ScaleTransformation(context).transform(pool, source, 100, 100));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void densityTwoKeepsTheSourceAsItIs() {
        // At density 2 the scale is 1, and both transformations return the very same Bitmap
        // object, not a copy, which is why assertSame is used.
        assertSame(source, new DensityScaleTransformation(context).transform(pool, source, 100, 100));
        assertSame(source, new ScaleTransformation(context).transform(pool, source, 100, 100));
    }

    /**
     * Feeds the transformation's key bytes into a SHA-256 digest and renders the hash with
     * Arrays.toString, because arrays themselves compare by identity and two keys would never be
     * equal.
     */
    private String diskCacheKey(BitmapTransformation transformation) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        transformation.updateDiskCacheKey(digest);
        return Arrays.toString(digest.digest());
    }

    @Test
    public void roundedCornersOfAnotherRadiusGetAnotherDiskCacheKey() throws Exception {
        // The radius has to be part of the key, otherwise the disk cache could return a 12-radius
        // result for a 24-radius request.
        assertNotEquals(diskCacheKey(new RoundedCornersTransformation(context, 12)),
                diskCacheKey(new RoundedCornersTransformation(context, 24)));
    }
}
