/*
 * Glide bitmap transformation that resizes the source by half the screen density. It draws into a
 * pooled bitmap when one of the target size and config is free, and makes a scaled copy otherwise.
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

public class DensityScaleTransformation extends BitmapTransformation {
    private Paint paint;
    private float scale = 1.0f;

    public DensityScaleTransformation(Context context) {
        this.paint = new Paint(1);
        // Example: density 1.5 gives scale 0.75, and density 2.0 gives 1.0, which turns the
        // transform into a pass-through.
        this.scale = context.getResources().getDisplayMetrics().density / 2.0f;
        this.paint.setFilterBitmap(true);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return scaleBitmap(pool, toTransform);
    }

    private Bitmap scaleBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // An exact comparison works here because 2.0 divided by 2 is exactly 1.0. The source
        // itself is returned and no new bitmap is made.
        if (this.scale == 1.0f) {
            return source;
        }
        // A 200×100 source at scale 0.75 becomes 150×75. Math.round turns a size like 0.75 × 101 =
        // 75.75 into 76.
        int scaleWidth = Math.round(this.scale * source.getWidth());
        int scaleHeight = Math.round(this.scale * source.getHeight());
        Bitmap result = pool.get(scaleWidth, scaleHeight, source.getConfig());
        if (result == null) {
            result = Bitmap.createScaledBitmap(source, scaleWidth, scaleHeight, true);
        } else {
            Canvas canvas = new Canvas(result);
            Rect srcRect = new Rect(0, 0, source.getWidth(), source.getHeight());
            Rect destRect = new Rect(0, 0, scaleWidth, scaleHeight);
            canvas.drawBitmap(source, srcRect, destRect, this.paint);
            canvas.setBitmap(null);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(DensityScaleTransformation.class.getName().getBytes());
    }
}
