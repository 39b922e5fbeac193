/*
 * Returns a blurred copy of a bitmap at half its width and height, using RenderScript's intrinsic
 * blur. The RenderScript context and blur script are created on the first blur() call and kept in
 * fields for later calls, so reusing one instance avoids rebuilding them; only the per-call
 * Allocations are destroyed.
 */
package com.fenrerex.tvhome.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BitmapBlurHelper {
    private RenderScript renderScript;
    private ScriptIntrinsicBlur blurScript;

    public Bitmap blur(Context context, Bitmap srcBitmap) {
        // 第一步：准备renderScript环境，只执行一次
        if (renderScript == null) {
            renderScript = RenderScript.create(context);
            blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            blurScript.setRadius(8f);
        }
        // 第二步：创建待处理图片，这里按比例缩小
        Matrix matrix = new Matrix();
        // Halving each axis quarters the pixels to blur, e.g. 1920x1080 becomes 960x540, and the
        // returned bitmap keeps that smaller size.
        matrix.setScale(0.5f, 0.5f);
        Bitmap scaledBitmap = Bitmap.createBitmap(
                srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, false);
        Bitmap blurredBitmap = Bitmap.createBitmap(scaledBitmap);

        // 第三步：创建 Allocation
        Allocation inputAllocation = Allocation.createFromBitmap(renderScript, scaledBitmap);
        Allocation outputAllocation = Allocation.createFromBitmap(renderScript, blurredBitmap);

        // 第四步：操作
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);

        // 第五步：将数据放入bitmap
        outputAllocation.copyTo(blurredBitmap);
        inputAllocation.destroy();
        outputAllocation.destroy();
        return blurredBitmap;
    }
}
