/*
 * Scales a focused tile to the default scale MitvFocusHighlight gives for that view, and drives
 * related child views on focus changes. attachTo must run first. It puts the view's animator in
 * the unfocused state and installs a delegate as the view's focus listener. The delegate keeps the
 * previous listener and is given this handler. Each view keeps one animator in a tag, created on
 * first use and reused afterward. Gaining focus also scales a visible break image, starts the scan
 * light and rebinds the tile's image. Losing focus reverses the scale and hides the scan light.
 * The animator lifts an embedded player view higher than the tile.
 */
package com.fenrerex.tvhome.widget;

import android.view.View;
import android.widget.ImageView;

import com.fenrerex.tvhome.IdRes;
import com.fenrerex.tvhome.ids.DimenRes;
import com.fenrerex.tvhome.ids.ViewIds;
import com.fenrerex.tvhome.video.ImageBinderRegistry;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.mitvui.view.ScanLightView;
import com.fenrerex.tvhome.mitvui.widget.MitvFocusHighlight;

import res.focus.FocusIds;

public class LibraryScaleFocusHighlight implements MitvFocusHighlight.FocusHandler {

    /**
     * Passed to every animator this handler creates.
     */
    private final boolean useShadow;

    public LibraryScaleFocusHighlight(int zoomIndex, boolean useShadow) {
        this.useShadow = useShadow;
    }

    @Override
    public void onFocusChanged(View view, boolean hasFocus) {
        view.setSelected(hasFocus);
        // getFocusScale returns the same default scale the animator was built with, so this only
        // reapplies it on each focus change.
        getAnimator(view).setScale(getFocusScale(view));
        getAnimator(view).animate(hasFocus, false);
        View breakImageView = view.findViewById(ViewIds.di_break_img);
        if (breakImageView != null && breakImageView.getVisibility() == View.VISIBLE) {
            // A bottom pivot makes the break image grow upward from its lower edge.
            breakImageView.setPivotY(breakImageView.getHeight());
            // The break image grows by a third of the tile's growth: a default scale of 1.06 gives
            // 1.02.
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
        // Rebinding happens only on gaining focus with a DisplayItem tagged on the view; img is
        // null unless di_img is an ImageView.
        if (hasFocus && view.getTag(ViewIds.view_item) != null) {
            ImageView img = view.findViewById(ViewIds.di_img) instanceof ImageView ?
                    view.findViewById(ViewIds.di_img) : null;
            ImageBinderRegistry.bindItemImage(view.getContext(), (DisplayItem)view.getTag(ViewIds.view_item), 1, img);
        }
    }

	protected MitvFocusHighlight.FocusAnimator getAnimator(View view) {
        // The tag must hold a LibraryScaleAnimator or be empty; an animator of another class under
        // the same key makes the cast throw.
        LibraryScaleAnimator animator = (LibraryScaleAnimator) view.getTag(FocusIds.lb_focus_animator);
        if (animator == null) {
            animator = new LibraryScaleAnimator(view, MitvFocusHighlight.getDefaultScale(view), useShadow, 200);
            view.setTag(FocusIds.lb_focus_animator, animator);
        }
        return animator;
    }

    public float getFocusScale(View view) {
        return MitvFocusHighlight.getDefaultScale(view);
    }

    @Override
    public void attachTo(View view) {
        // Puts the animator in its unfocused state before the first focus event.
        getAnimator(view).animate(false ,true);
        MitvFocusHighlight.FocusChangeDelegate mFocusChangeListener = new MitvFocusHighlight.FocusChangeDelegate();
        mFocusChangeListener.listener = view.getOnFocusChangeListener();
        mFocusChangeListener.setHandler(this);
        view.setOnFocusChangeListener(mFocusChangeListener);
    }

    public static class LibraryScaleAnimator extends MitvFocusHighlight.FocusAnimator {

        public LibraryScaleAnimator(View view, float scale, boolean useShadow, int duration) {
            super(view, scale, useShadow, duration);
        }

        @Override
        public void applyProgress(float progress) {
            super.applyProgress(progress);
            if (mView.findViewById(IdRes.player_view) != null) {
                // The extra elevation is read from resources on every progress step and truncated
                // to int. With translationZ 10, z 6 and progress 0.5, the player view gets (10 +
                // 6) * 0.5 = 8.
                int z = (int) mView.getResources().getDimension(DimenRes.default_max_TranslationZ_extra);
                mView.findViewById(IdRes.player_view).setTranslationZ((translationZ + z) * progress);
            }
        }
    }
}
