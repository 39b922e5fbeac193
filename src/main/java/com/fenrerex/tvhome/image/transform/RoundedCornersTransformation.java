/*
 * Glide bitmap transformation that redraws the source with rounded corners of a fixed pixel radius
 * and keeps its size. The source becomes a BitmapShader and a round rectangle the size of the
 * source is filled with it. The output bitmap is reused from the pool when one is free.
 */
package com.fenrerex.tvhome.image.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {
    private float radius;
    /**
     * Set to 1.0 in the constructor and never changed, so the output size equals the source size
     * and the shader matrix is the identity.
     */
    private float scale;
    private Paint paint;

    public RoundedCornersTransformation(Context context, int i) {
        this(context, i, null);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The radius is part of the key, so instances with different radii keep apart.
        messageDigest.update((RoundedCornersTransformation.class.getName() + radius).getBytes());
    }

    public RoundedCornersTransformation(Context context, int i, String str) {
        this.scale = 1.0f;
        this.paint = new Paint(1);
        // The int radius is stored as a float, so for radius 12 the cache key text ends in 12.0.
        this.radius = i;
        this.paint.setFilterBitmap(true);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        int scaleWidth = Math.round(source.getWidth() * this.scale);
        int scaleHeight = Math.round(source.getHeight() * this.scale);
        Bitmap result = pool.get(scaleWidth, scaleHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(scaleWidth, scaleHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Matrix matrix = new Matrix();
        float f = this.scale;
        matrix.postScale(f, f);
        Shader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        this.paint.setShader(shader);
        // Example: a 300×200 source with radius 12 fills a 300×200 round rectangle whose corners
        // curve over 12 pixels on each axis. Nothing is drawn outside those curves.
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, source.getWidth(), source.getHeight()), this.radius, this.radius, this.paint);
        canvas.setBitmap(null);
        return result;
    }
}
