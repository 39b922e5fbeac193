package com.fenrerex.tvhome.display;

import android.annotation.SuppressLint;
import android.support.v17.leanback.widget.RowHeaderView;
import android.support.v17.leanback.widget.c0;
import android.support.v17.leanback.widget.v0;
import android.support.v17.leanback.widget.y0;
import android.support.v17.leanback.widget.z0;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrerex.tvhome.atv.R;
import com.fenrerex.tvhome.font.StyleManager;
import com.fenrerex.tvhome.ui.AnimationUtils2;
import com.fenrerex.tvhome.ui.KeyNavigation;

public class RowHeaderPresenter extends z0 {
    int layoutResId;

    @SuppressLint("RestrictedApi")
    public RowHeaderPresenter() {
        super(R.layout.row_header);
        layoutResId = R.layout.row_header;
    }

    @SuppressLint("RestrictedApi")
    public RowHeaderPresenter(int layoutResId) {
        super(layoutResId);
        this.layoutResId = layoutResId;
    }

    // Selection level changes leave the header unchanged.
    @Override
    protected void a(z0.a_2 vh) {
    }

    @Override
    public v0.a_2 a(ViewGroup parent) {
        RowHeaderView headerView = (RowHeaderView) LayoutInflater.from(parent.getContext())
                .inflate(layoutResId, parent, false);
        // The text size in pixels comes from the dimension resource returned by getCornerRadius().
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getResources().getDimension(StyleManager.getInstance().getCornerRadius()));
        z0.a_2 viewHolder = new z0.a_2(headerView);
        // New holders start at level 0.0f, the same value they are reset to when recycled below.
        a(viewHolder, 0.0f);
        return viewHolder;
    }

    @Override
    public void a(v0.a_2 viewHolder, Object item) {
        // While KeyNavigation reports hide-for-anim, the header plays a reveal animation before
        // its text is set.
        if (KeyNavigation.isHideForAnim()) {
            AnimationUtils2.playRevealAnimation(viewHolder.a_5);
        }
        // A null item or a null node clears the text. Visibility is forced to VISIBLE only when a
        // node exists.
        c0 node = item == null ? null:((y0) item).a();
        if (node == null) {
            ((RowHeaderView) viewHolder.a_5).setText(null);
        } else {
            viewHolder.a_5.setVisibility(View.VISIBLE);
            ((RowHeaderView) viewHolder.a_5).setText(node.c());
        }
    }

    /**
     * Clears the text and resets the level to 0, so a recycled holder shows no old header.
     */
    @Override
    public void a(v0.a_2 viewHolder) {
        ((RowHeaderView) viewHolder.a_5).setText(null);
        a((z0.a_2) viewHolder, 0.0f);
    }

}
