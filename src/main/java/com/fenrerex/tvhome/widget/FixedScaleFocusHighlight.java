/*
 * Scales a focused tile to a fixed 1.023 and drives related child views whenever focus changes.
 * attachTo must run first. It puts the view's animator in the unfocused state and installs a
 * delegate as the view's focus listener. The delegate keeps the previous listener and is given
 * this handler. Each view keeps one animator in a tag, created on first use, so later focus events
 * reuse it. Gaining focus also scales a visible break image, starts the scan light and rebinds the
 * tile's image. Losing focus reverses the scale and hides the scan light.
 */
package com.fenrerex.tvhome.widget;

import android.view.View;
import android.widget.ImageView;

import com.fenrerex.tvhome.IdRes;
import com.fenrerex.tvhome.ids.ViewIds;
import com.fenrerex.tvhome.video.ImageBinderRegistry;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.mitvui.view.ScanLightView;
import com.fenrerex.tvhome.mitvui.widget.MitvFocusHighlight;

import res.focus.FocusIds;

public class FixedScaleFocusHighlight implements MitvFocusHighlight.FocusHandler {
    /**
     * Passed to each animator this handler creates, so every view it is attached to shares the
     * same shadow setting.
     */
    private final boolean useShadow;

    public FixedScaleFocusHighlight(boolean useShadow) {
        this.useShadow = useShadow;
    }

    @Override
    public void onFocusChanged(View view, boolean hasFocus) {
        view.setSelected(hasFocus);
        // The scale is set before animate so the animation targets getFocusScale rather than the
        // default scale the animator was built with.
        getAnimator(view).setScale(getFocusScale(view));
        getAnimator(view).animate(hasFocus, false);
        View breakImageView = view.findViewById(ViewIds.di_break_img);
        if (breakImageView != null && breakImageView.getVisibility() == View.VISIBLE) {
            // Putting the pivot at the bottom edge makes the break image grow upward instead of
            // about its centre.
            breakImageView.setPivotY(breakImageView.getHeight());
            // The break image grows by a third of the tile's growth: with 1.023 this gives 1 +
            // 0.023 / 3, about 1.0077.
            getAnimator(breakImageView).setScale(1 + (getFocusScale(view) - 1) / 3f);
            getAnimator(breakImageView).animate(hasFocus, false);
        }
        ScanLightView scanLightView = view.findViewById(ViewIds.di_focus_effect);
        if (scanLightView != null) {
            if (hasFocus) {
                scanLightView.setVisibility(View.VISIBLE);
                scanLightView.startScan();
            } else {
                scanLightView.setVisibility(View.INVISIBLE);
                scanLightView.stopScan();
            }
        }
        // The image is rebound only on gaining focus and only when a DisplayItem is tagged; img is
        // null when di_img is missing or is not an ImageView.
        if (hasFocus && view.getTag(ViewIds.view_item) != null) {
            ImageView img = view.findViewById(ViewIds.di_img) instanceof ImageView ?
                    view.findViewById(ViewIds.di_img) : null;
            ImageBinderRegistry.bindItemImage(view.getContext(), (DisplayItem)view.getTag(ViewIds.view_item), 1, img);
        }
    }

    protected MitvFocusHighlight.FocusAnimator getAnimator(View view) {
        // The tag must hold a FixedScaleAnimator or be empty; an animator of another class stored
        // under this key makes the cast throw.
        FixedScaleAnimator animator = (FixedScaleAnimator) view.getTag(FocusIds.lb_focus_animator);
        if (animator == null) {
            // Built with the default scale and a duration of 200; onFocusChanged overrides the
            // scale before each animation.
            animator = new FixedScaleAnimator(view, MitvFocusHighlight.getDefaultScale(view), useShadow, 200);
            view.setTag(FocusIds.lb_focus_animator, animator);
        }
        return animator;
    }

    @Override
    public void attachTo(View view) {
        // Puts the animator in its unfocused state before any focus event arrives.
        getAnimator(view).animate(false ,true);
        MitvFocusHighlight.FocusChangeDelegate mFocusChangeListener = new MitvFocusHighlight.FocusChangeDelegate();
        mFocusChangeListener.listener = view.getOnFocusChangeListener();
        mFocusChangeListener.setHandler(this);
        view.setOnFocusChangeListener(mFocusChangeListener);
    }

    public static class FixedScaleAnimator extends MitvFocusHighlight.FocusAnimator {

        public FixedScaleAnimator(View view, float scale, boolean useShadow, int duration) {
            super(view, scale, useShadow, duration);
        }

        @Override
        public void applyProgress(float progress) {
            super.applyProgress(progress);
            // The player view and the ad indicator are raised by the same share of translationZ as
            // the tile, so they rise together with it.
            if (mView.findViewById(IdRes.player_view) != null) {
                mView.findViewById(IdRes.player_view).setTranslationZ(translationZ * progress);
            }

            if (mView.findViewById(IdRes.ad_indicator_txtview) != null) {
                mView.findViewById(IdRes.ad_indicator_txtview).setTranslationZ(translationZ * progress);
            }
        }
    }

    /**
     * Returns a constant no matter which view is passed; subclasses can override it to vary the
     * scale per view.
     */
    public float getFocusScale(View view) {
        return 1.023f;
    }
}
