/*
 * Glide bitmap transformation that takes the largest square that fits the source, anchored at its
 * top-left corner, and paints only a full-size circle inside it. The output bitmap comes from
 * Glide's bitmap pool when one of that size is free, and is allocated otherwise.
 */
package com.fenrerex.tvhome.image.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleCropTransformation extends BitmapTransformation {
    private Paint paint = new Paint(1);

    public CircleCropTransformation(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        this.paint.setFilterBitmap(true);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // Example: a 200×100 source gives size 100 and a circle of radius 50 centered at (50, 50).
        // With CLAMP tiling and no shader matrix, the circle shows the source's left 100×100 area.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.paint.setShader(shader);
        this.paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, this.paint);
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key holds only the class name, so every instance shares cached results.
        messageDigest.update(CircleCropTransformation.class.getName().getBytes());
    }
}
