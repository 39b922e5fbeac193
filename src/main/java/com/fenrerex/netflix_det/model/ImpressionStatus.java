/*
 * Holds a view together with a flag a caller sets through setPreImpression after checking the
 * view's visibility.
 */
package com.fenrerex.netflix_det.model;

import android.view.View;

/**
 * The view shown for one deep link, and whether it was visible at the last check.
 */
public class ImpressionStatus {
    private View targetView;
    /**
     * Starts false until a caller sets it.
     */
    private boolean preImpression;

    public ImpressionStatus(View targetView) {
        this.targetView = targetView;
    }

    public View getTargetView() {
        return targetView;
    }

    public boolean isPreImpression() {
        return preImpression;
    }

    public void setPreImpression(boolean preImpression) {
        this.preImpression = preImpression;
    }
}
