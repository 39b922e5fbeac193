/*
 * Static helpers over Glide. load and loadWithCrossFade build a URL request with placeholder and
 * error options, an optional bitmap transformation and an optional fade. loadResource does the
 * same for a resource id, and clear cancels a view's load.
 */
package com.fenrerex.tvhome.image.transform;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

/**
 * Loads images into views through Glide. A placeholder is a drawable or, when placeholderId is
 * not 0, a drawable resource; asError shows it also when the load fails.
 */
public class ImageLoadHelper {

    public static void clear(ImageView imageView) {
        // Cancels any pending load for the view and releases the image Glide holds for it.
        Glide.with(imageView).clear(imageView);
    }

    public static void load(ImageView imageView, String url, Drawable placeholder, boolean fade, int placeholderId, boolean asError, Transformation<Bitmap> transformation) {
        // The same as loadWithCrossFade with crossFade off, so the placeholder stays drawn under
        // the fading image.
        loadWithCrossFade(imageView, url, placeholder, fade, placeholderId, asError, transformation, false);
    }

    /**
     * With fade the image fades in; crossFade also fades the placeholder out under it.
     */
    public static void loadWithCrossFade(ImageView imageView, String url, Drawable placeholder, boolean fade, int placeholderId, boolean asError, Transformation<Bitmap> transformation, boolean crossFade) {
        // Glide.with(imageView) ties the request to the lifecycle of the screen that holds the
        // view.
        RequestBuilder<Drawable> request = Glide.with(imageView).load(url).apply(options(placeholder, placeholderId, asError));
        if (transformation != null) {
            request = request.transform(transformation);
        }
        if (fade) {
            request = request.transition(DrawableTransitionOptions.with(
                    new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(crossFade).build()));
        }
        request.into(imageView);
    }

    public static void loadResource(ImageView imageView, int resourceId, int placeholderId, boolean asError) {
        // The drawable passed is null, so only placeholderId can give a placeholder here.
        Glide.with(imageView).load(resourceId).apply(options(null, placeholderId, asError)).into(imageView);
    }

    private static RequestOptions options(Drawable placeholder, int placeholderId, boolean asError) {
        // A non-zero id wins. For example, a drawable D with id 5 uses resource 5 and ignores D,
        // while id 0 with a null drawable gives no placeholder.
        RequestOptions options = placeholderId != 0 ? RequestOptions.placeholderOf(placeholderId) : RequestOptions.placeholderOf(placeholder);
        if (asError) {
            // On error, the view shows the same image that the placeholder uses.
            options = placeholderId != 0 ? options.error(placeholderId) : options.error(placeholder);
        }
        return options;
    }
}
