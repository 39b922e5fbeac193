/*
 * Plays an entrance animation where a view slides in from further out along the line from the
 * screen center, shrinking from 3.5x to normal size and fading from half to full opacity over 800
 * ms with deceleration. Views farther from the screen center start later.
 */
package com.fenrerex.tvhome.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class ViewAnimationUtils {

    public static void playEntranceAnimation(View view) {
        // Hides the view until the animation applies its own alpha.
        view.setAlpha(0.0f);
        // Posting defers the work until after layout, when width, height and on-screen location
        // are known.
        view.post(new Runnable() {
            @Override
            public void run() {

                int screenW = view.getResources().getDisplayMetrics().widthPixels;
                int screenH = view.getResources().getDisplayMetrics().heightPixels;

                int[] location = new int[2];
                view.getLocationOnScreen(location);

                int viewCenterX = location[0] + view.getWidth() / 2;
                int screenCenterX = screenW /2;
                float dx = viewCenterX - screenCenterX;

                int viewCenterY = location[1] + view.getHeight() / 2;
                int screenCenterY = screenH /2;
                float dy = viewCenterY - screenCenterY;

                // Start offset is 2.5 times the center offset, e.g. a view centered 500 px right
                // of screen center starts 1250 px right of its place and slides back to 0.
                float xExtra = (location[0] + view.getWidth() / 2 - screenCenterX) * 2.5f;
                float yExtra = (location[1] + view.getHeight() / 2 - screenCenterY) * 2.5f;

                // 起始延迟与视图中心到屏幕中心的距离成正比
                long time = (long) (((Math.sqrt(dx * dx + dy * dy))*150)/Math.sqrt((screenCenterY*screenH)/2));
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "ScaleX", 3.5f, 1f).setDuration(800);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "ScaleY", 3.5f, 1f).setDuration(800);
                ObjectAnimator moveX = ObjectAnimator.ofFloat(view, "TranslationX", xExtra, 0).setDuration(800);
                ObjectAnimator moveY = ObjectAnimator.ofFloat(view, "TranslationY", yExtra, 0).setDuration(800);
                ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "Alpha", 0.5f, 1f).setDuration(800);

                AnimatorSet set = new AnimatorSet();
                set.playTogether(alpha, scaleX, scaleY, moveX, moveY);
                // On a 1920x1080 screen the divisor is sqrt(540*1080/2) = 540, so a view centered
                // 500 px from the middle waits 500*150/540, about 138 ms.
                set.setStartDelay(time);
                set.setInterpolator(new DecelerateInterpolator(2));
                set.start();
            }
        });
    }

}
