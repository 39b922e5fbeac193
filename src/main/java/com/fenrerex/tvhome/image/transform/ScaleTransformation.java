/*
 * Scales each bitmap by half the screen density so that images match the display density. It draws
 * into a pooled bitmap of the target size when the pool returns one, and makes a scaled copy
 * otherwise. On a density of 2.0 the input is returned as is. The disk cache key is built from the
 * class name alone.
 */
package com.fenrerex.tvhome.image.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class ScaleTransformation extends BitmapTransformation {
    private float scale = 1.0F;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScaleTransformation(Context context) {
        // Density 3.0 gives a scale of 1.5, so a 200x100 bitmap becomes 300x150; density 1.0 gives
        // 0.5.
        scale = context.getResources().getDisplayMetrics().density / 2.0F;
        paint.setFilterBitmap(true);
    }

    @Override
    protected Bitmap transform(BitmapPool bitmapPool, Bitmap toTransorm, int outWidth, int outHeight) {

        // The requested outWidth and outHeight are ignored, and the result size comes only from
        // the source size.
        return scaleBitmap(bitmapPool, toTransorm);
    }

    private Bitmap scaleBitmap(BitmapPool bitmapPool, Bitmap toTransorm) {
        if (toTransorm == null) {
            return null;
        }
        if (scale == 1.0f) {
            return toTransorm;
        }
        int dstWidth = Math.round(scale * (float) toTransorm.getWidth());
        int dstHeight = Math.round(scale * (float) toTransorm.getHeight());

        Bitmap bitmap = bitmapPool.get(dstWidth, dstHeight, toTransorm.getConfig());

        if (bitmap == null) {
            bitmap = Bitmap.createScaledBitmap(toTransorm, dstWidth, dstHeight, true);
        } else {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(toTransorm, new Rect(0, 0,
                            toTransorm.getWidth(), toTransorm.getHeight()),
                    new Rect(0, 0, dstWidth, dstHeight), paint);
            // Detaches the canvas from the pooled bitmap before it is returned.
            canvas.setBitmap(null);
        }
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key does not include the scale, so it is the same on every density.
        messageDigest.update(ScaleTransformation.class.getName().getBytes());
    }
}
