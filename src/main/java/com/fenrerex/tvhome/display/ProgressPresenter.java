/*
 * Item presenter that shows a DisplayItem with a progress bar from the di_view_progress layout.
 * createItemViewHolder inflates the layout, makes the view focusable and caches the bar in a
 * ProgressViewHolder. onBindViewHolder then fills the bar from the count of the ZeroProvider
 * stored under di_data_calculator in the item's clientData.
 */
package com.fenrerex.tvhome.display;

import android.support.v17.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.fenrerex.tvhome.LayoutIds;
import com.fenrerex.tvhome.ViewIds;
import com.fenrerex.tvhome.observe.ZeroProvider;
import com.fenrerex.tvhome.common.rows.DisplayItemPresenter;
import com.fenrerex.tvhome.common.view.ViewInflater;
import com.fenrerex.tvhome.model.DisplayItem;

public class ProgressPresenter extends DisplayItemPresenter {
    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        super.onBindViewHolder(viewHolder, item);
        ProgressViewHolder theHolder = (ProgressViewHolder) viewHolder;
        DisplayItem disItem = ((DisplayItem) item);
        // Progress is set only when clientData carries a ZeroProvider. Otherwise the bar keeps
        // the value it already had.
        if (disItem.clientData != null && disItem.clientData.getValue(ViewIds.di_data_calculator) != null) {
            int count = ((ZeroProvider) disItem.clientData.getValue(ViewIds.di_data_calculator)).getCount();
            // Counts from 0 to 100 are used as they are. Anything outside, for example -1 or 150,
            // sets the bar to 0 instead of clamping to the nearest end.
            if (count >= 0 && count <= 100) {
                theHolder.progressBar.setProgress(count);
            } else {
                theHolder.progressBar.setProgress(0);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return LayoutIds.di_view_progress;
    }

    @Override
    public Presenter.ViewHolder createItemViewHolder(ViewGroup parent) {
        View view = ViewInflater.inflate(parent.getContext(), getLayoutResId(), parent);
        view.setFocusable(true);
        ProgressViewHolder holder = new ProgressViewHolder(view);
        // Subclasses cast the holder to ProgressViewHolder and read progressBar, so the bar must
        // be cached here before the holder is returned.
        holder.progressBar =
                (ProgressBar) view.findViewById(ViewIds.di_progressBar);
        return holder;
    }

    /**
     * Adds only the cached progress bar to the base holder. The field is package-visible so
     * presenters in this package can read it.
     */
    public class ProgressViewHolder extends DisplayItemViewHolder {
        ProgressBar progressBar;

        public ProgressViewHolder(View view) {
            super(view);
        }
    }
}
