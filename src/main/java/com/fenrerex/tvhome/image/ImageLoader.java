/*
 * Singleton facade that forwards every display call to ImageLoadHelper and fills in the arguments
 * each entry point leaves out. The shared instance holds a placeholder drawable, a placeholder
 * resource id and a cross-fade flag. displayImage reads all three, displayImageWithPlaceholder and
 * loadResourceImage read some of them, and the other methods pass fixed values. Every caller
 * shares one instance, so a setter call changes the result of later calls made anywhere.
 */
package com.fenrerex.tvhome.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.fenrerex.tvhome.image.transform.ImageLoadHelper;

import java.util.concurrent.Executors;

public class ImageLoader {
    /**
     * Starts at 0 and no method here assigns it, so each call that passes placeholderId == 0
     * passes true.
     */
    private int placeholderId;
    Drawable placeholder;
    private boolean crossFadeEnabled;

    private ImageLoader() {
        Executors.newSingleThreadExecutor();
        placeholderId = 0;
        placeholder = null;
        crossFadeEnabled = true;
    }

    /**
     * Holder idiom: the instance is built on the first call to getInstance, and JVM class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final ImageLoader instance = new ImageLoader();
    }

    public static ImageLoader getInstance() {
        return InstanceHolder.instance;
    }

    public void clearImage(ImageView imageView) {
        ImageLoadHelper.clear(imageView);
    }

    public void setCrossFadeEnabled(boolean crossFadeEnabled) {
        this.crossFadeEnabled = crossFadeEnabled;
    }

    public void setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
    }

    public void displayImage(ImageView imageView, String url) {
        ImageLoadHelper.loadWithCrossFade(imageView, url, this.placeholder, true, this.placeholderId, this.placeholderId == 0, null, this.crossFadeEnabled);
    }

    /**
     * Ignores the stored placeholder and cross-fade settings; the fade choice comes only from the
     * argument.
     */
    public void displayImageWithFade(ImageView imageView, String url, boolean fadeEnabled) {
        ImageLoadHelper.load(imageView, url, null, fadeEnabled, 0, false, null);
    }

    public void displayImageWithFadeAndPlaceholder(ImageView imageView, String url, boolean fadeEnabled, Drawable placeholder) {
        ImageLoadHelper.load(imageView, url, placeholder, fadeEnabled, 0, false, null);
    }

    public void loadImage(ImageView imageView, String url) {
        ImageLoadHelper.load(imageView, url, null, true, 0, false, null);
    }

    public void loadResourceImage(ImageView imageView, int resourceId) {
        ImageLoadHelper.loadResource(imageView, resourceId, this.placeholderId, this.placeholderId == 0);
    }

    public void displayImageWithOption(ImageView imageView, String url, Drawable placeholder, int placeholderResId) {
        ImageLoadHelper.load(imageView, url, placeholder, false, placeholderResId, false, null);
    }

    public void displayImageWithPlaceholder(ImageView imageView, String url, Drawable placeholder, boolean crossFade) {
        ImageLoadHelper.loadWithCrossFade(imageView, url, placeholder, true, this.placeholderId, this.placeholderId == 0, null, crossFade);
    }
}
