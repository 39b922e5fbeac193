/*
 * Process-wide holder of UI style settings for the focus highlight, borders, shadows, dimming,
 * animation, spacing and title size, plus font loading. Callers set values once through chainable
 * setters and read them back through getters; the values are only stored here and have no effect
 * inside this class. The two resource-id getters log a warning while their id is still 0.
 * loadTypeface hands fonts to a TypefaceLoader owned by this instance.
 */
package com.fenrerex.tvhome.style;

import android.content.Context;
import android.util.Log;

public class StyleManager {
    /**
     * Four edge values, set and read only through the matching accessors.
     */
    private int focusTop;
    private int focusBottom;
    private int focusLeft;
    private int focusRight;


    /**
     * 0 means unset; the resource getters log a warning on 0 but still return it.
     */
    private int focusImgRes = 0;
    private int placeholderRes = 0;
    private int focusOffsetX;
    private int focusOffsetY;
    private int itemSpacing;

    /**
     * focusScale starts at 0.8f and dimAlpha at 0.0f.
     */
    private float focusScale;
    private float dimAlpha;


    /**
     * One loader per manager, so the loader's cache lives as long as the singleton.
     */
    private TypefaceLoader typefaceLoader;
    private boolean focusable;
    private int borderWidth;
    private int cornerRadius;
    private int borderColor;
    private int shadowColor;
    private int shadowOffset;

    private boolean animEnabled;
    private int animDuration;
    private int titleSize;

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM
     * class-initialization rules make that creation happen once even with several threads.
     */
    private static class SingletonHolder{
        private static final StyleManager instance = new StyleManager();
    }

    public static StyleManager getInstance(){
        return SingletonHolder.instance;
    }

    /**
     * focusRight and focusImgRes are not assigned here and keep Java's default of 0, the same as
     * the other ints.
     */
    private StyleManager() {
        borderWidth = 0;
        cornerRadius = 0;
        borderColor = 0;
        focusScale = 0.8f;
        focusable = true;
        dimAlpha = 0.0f;
        shadowOffset = 0;
        shadowColor = 0;
        animDuration = 0;
        animEnabled = false;
        itemSpacing = 0;
        focusTop = focusBottom = focusLeft = 0;
        placeholderRes = 0;
        focusOffsetX = 0;
        focusOffsetY = 0;
        titleSize = 0;
        typefaceLoader = new TypefaceLoader();
    }


    /**
     * Each setter returns this, so calls chain, e.g.
     * getInstance().setFocusTop(4).setFocusBottom(4).
     */
    public StyleManager setFocusBottom(int focusBottom) {
        this.focusBottom = focusBottom;
        return this;
    }

    public StyleManager setFocusLeft(int focusLeft) {
        this.focusLeft = focusLeft;
        return this;
    }

    public StyleManager setFocusRight(int focusRight) {
        this.focusRight = focusRight;
        return this;
    }

    public StyleManager setFocusTop(int focusTop) {
        this.focusTop = focusTop;
        return this;
    }

    public StyleManager setFocusOffsetY(int focusOffsetY) {
        this.focusOffsetY = focusOffsetY;
        return this;
    }

    public StyleManager setFocusOffsetX(int focusOffsetX) {
        this.focusOffsetX = focusOffsetX;
        return this;
    }

    /**
     * Returns 0 after logging when setPlaceholderRes was never called.
     */
    public int getPlaceholderRes() {
        if (placeholderRes == 0) {
            Log.w("StyleManager", "you have forgotten to init mPlaceHolderRes");
        }
        return placeholderRes;
    }

    public StyleManager setPlaceholderRes(int placeholderRes) {
        this.placeholderRes = placeholderRes;
        return this;
    }

    public StyleManager setFocusImgRes(int focusImgRes) {
        this.focusImgRes = focusImgRes;
        return this;
    }

    public StyleManager setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
        return this;
    }

    /**
     * Returns 0 after logging when setFocusImgRes was never called.
     */
    public int getFocusImgRes() {
        if (focusImgRes == 0) {
            Log.w("StyleManager", "you have forgotten invoke to init focusImg resid");
        }
        return focusImgRes;
    }

    public boolean isFocusable() {
        return focusable;
    }

    public float getFocusScale() {
        return focusScale;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getFocusTop() {
        return focusTop;
    }

    public int getFocusBottom() {
        return focusBottom;
    }

    public int getFocusLeft() {
        return focusLeft;
    }

    public int getFocusRight() {
        return focusRight;
    }

    public int getFocusOffsetX() {
        return focusOffsetX;
    }

    public int getFocusOffsetY() {
        return focusOffsetY;
    }

    public float getDimAlpha() {
        return dimAlpha;
    }

    public int getShadowOffset() {
        return shadowOffset;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public boolean isAnimEnabled() {
        return animEnabled;
    }

    public int getAnimDuration() {
        return animDuration;
    }

    public int getItemSpacing() {
        return itemSpacing;
    }

    public int getTitleSize() {
        return titleSize;
    }


    public StyleManager setFocusable(boolean focusable) {
        this.focusable = focusable;
        return this;
    }

    public StyleManager setFocusScale(float focusScale) {
        this.focusScale = focusScale;
        return this;
    }

    public StyleManager setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        return this;
    }

    public StyleManager setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        return this;
    }

    /**
     * Returns nothing, unlike the other setters, so it ends a chain.
     */
    public void setDimAlpha(float dimAlpha) {
        this.dimAlpha = dimAlpha;
    }

    public StyleManager setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public StyleManager setShadowOffset(int shadowOffet) {
        this.shadowOffset = shadowOffet;
        return this;
    }

    public StyleManager setAnimEnabled(boolean animEnabled) {
        this.animEnabled = animEnabled;
        return this;
    }

    public StyleManager setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
        return this;
    }

    public StyleManager setTitleSize(int titleSize) {
        this.titleSize = titleSize;
        return this;
    }

    /**
     * family is the name of the Typeface static field to replace, and the cache key.
     */
    public StyleManager loadTypeface(String family, Context context, String resPath){
        // Failures inside the loader are caught and logged, so this returns this even when no font
        // was installed.
        typefaceLoader.loadFromAssets(family, context, resPath);
        return this;
    }
}
