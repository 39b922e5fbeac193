package com.fenrerex.tvhome.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageLoader {

    /**
     * Loads the image at the given size and sets it as the view's background; the view keeps its
     * background while loading and when the load fails. The listener may be null.
     */
    public static void loadBackground(Context context, String url, View view, int width, int height,
                                      RequestListener<Drawable> listener) {
        Glide.with(context).load(url).override(width, height).listener(listener)
                .into(new CustomViewTarget<View, Drawable>(view) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        view.setBackground(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                    }

                    @Override
                    protected void onResourceCleared(Drawable placeholder) {
                    }
                });
    }
}
