/*
 * Episode-style item presenter that switches between a subtitle and a progress bar.
 * ProgressPresenter binds the item and sets the bar first. Then the subtitle is shown when there
 * is no progress and a subtitle exists; otherwise the bar is shown, sized to the image width. The
 * shadow mask always gets the image width, and view creation left-aligns the item text.
 */
package com.fenrerex.tvhome.display;

import android.support.v17.leanback.widget.Presenter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.fenrerex.tvhome.LayoutIds;
import com.fenrerex.tvhome.ViewIds;
import com.fenrerex.tvhome.mitvui.widget.ItemTextView;
import com.fenrerex.tvhome.model.DisplayItem;

public class LinearEpisodePresenter extends ProgressPresenter {
    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Must run first, because the choice below reads the progress value left on the bar after
        // the superclass bind.
        super.onBindViewHolder(viewHolder, item);
        ProgressViewHolder holder = (ProgressViewHolder) viewHolder;
        DisplayItem disItem = ((DisplayItem) item);
        if (disItem != null) {
            // Example: progress 0 with a non-empty sub_title shows the subtitle. Progress 40, or
            // an empty sub_title, shows the bar. INVISIBLE keeps the hidden view's space, so the
            // layout does not shift.
            if (holder.progressBar.getProgress() <= 0 && !TextUtils.isEmpty(disItem.sub_title)) {
                if (holder.subtitleView != null) {
                    holder.subtitleView.setVisibility(View.VISIBLE);
                }
                holder.progressBar.setVisibility(View.INVISIBLE);
            } else {
                holder.progressBar.setVisibility(View.VISIBLE);
                if (holder.subtitleView != null) {
                    holder.subtitleView.setVisibility(View.INVISIBLE);
                }
               holder.progressBar.getLayoutParams().width=holder.imageView.getLayoutParams().width;
            }
            // The layout must contain shadow_mask. If it does not, findViewById returns null and
            // this line throws.
            ViewGroup.LayoutParams params = holder.view.findViewById(ViewIds.shadow_mask).getLayoutParams();
            params.width = holder.imageView.getLayoutParams().width;
        }
    }

    @Override
    public int getLayoutResId() {
        return LayoutIds.di_view_linear_episode;
    }

    @Override
    public Presenter.ViewHolder createItemViewHolder(ViewGroup parent) {
        // The superclass inflates the view and caches the progress bar. The layout must also
        // contain an ItemTextView with id di_text, or this cast fails.
        Presenter.ViewHolder holder = super.createItemViewHolder(parent);
        ItemTextView textView = (ItemTextView) holder.view.findViewById(ViewIds.di_text);
        textView.setGravity(Gravity.LEFT);
        return holder;
    }

}
