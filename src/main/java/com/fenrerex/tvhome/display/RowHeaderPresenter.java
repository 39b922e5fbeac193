/*
 * Row header presenter that shows a row's HeaderItem name in a RowHeaderView inflated from a
 * configurable layout. The selection level is fixed: it is set to 0 on creation and again on
 * unbind, and the level-change hook does nothing, so headers never react to row selection. Binding
 * may first play an entrance animation, then sets or clears the text.
 */
package com.fenrerex.tvhome.display;

import android.annotation.SuppressLint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowHeaderView;

import com.fenrerex.tvhome.atv.R;
import com.fenrerex.tvhome.style.StyleManager;
import com.fenrerex.tvhome.util.NavigationState;
import com.fenrerex.tvhome.util.ViewAnimationUtils;

public class RowHeaderPresenter extends androidx.leanback.widget.RowHeaderPresenter {
    /**
     * Kept in this class because onCreateViewHolder inflates this layout itself.
     */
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
    protected void onSelectLevelChanged(ViewHolder vh) {
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated without attaching to the parent. The layout's root must be a RowHeaderView, or
        // this cast fails.
        RowHeaderView headerView = (RowHeaderView) LayoutInflater.from(parent.getContext())
                .inflate(layoutResId, parent, false);
        // The text size in pixels comes from the dimension resource set as the title size.
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getResources().getDimension(StyleManager.getInstance().getTitleSize()));
        ViewHolder viewHolder = new ViewHolder(headerView);
        setSelectLevel(viewHolder, 0.0f);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // While NavigationState reports hide-for-anim, the header plays a reveal animation before
        // its text is set.
        if (NavigationState.isHideForAnim()) {
            ViewAnimationUtils.playEntranceAnimation(viewHolder.view);
        }
        // A null item, or a row without a header item, clears the text and leaves visibility as it
        // is. A named header is always made visible.
        HeaderItem node = item == null ? null:((Row) item).getHeaderItem();
        if (node == null) {
            ((RowHeaderView) viewHolder.view).setText(null);
        } else {
            viewHolder.view.setVisibility(View.VISIBLE);
            ((RowHeaderView) viewHolder.view).setText(node.getName());
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        ((RowHeaderView) viewHolder.view).setText(null);
        // Clearing the text and resetting the level stops a recycled header from showing the
        // previous row's name.
        setSelectLevel((ViewHolder) viewHolder, 0.0f);
    }

}
