/*
 * Runs a short scale animation on a view.
 */
package com.fenrerex.tvhome.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimationUtils {

    /** Scales the view evenly on both axes from one factor to the other. */
    public static void scale(View view, float from, float to) {
        AnimatorSet set = new AnimatorSet();
        // Both animators share one set, so the two axes start together and stay in step.
        set.playTogether(ObjectAnimator.ofFloat(view, "ScaleX", from, to),
                ObjectAnimator.ofFloat(view, "ScaleY", from, to));
        // The scale lasts 200 milliseconds on both axes.
        set.setDuration(200);
        set.start();
    }
}
