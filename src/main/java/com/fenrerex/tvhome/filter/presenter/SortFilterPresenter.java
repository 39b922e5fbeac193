/*
 * Leanback presenter for sort choices in a filter list; it inflates ui_filter_sort into a
 * FilterViewHolder. Binding first runs FilterPresenter's own binding. Then, for DisplayItem rows
 * only, it sets the title and checked state and attaches the inherited focus and click listeners.
 */
package com.fenrerex.tvhome.filter.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.fenrerex.tvhome.LayoutRes;
import com.fenrerex.tvhome.model.DisplayItem;

public class SortFilterPresenter extends FilterPresenter {

    @Override
    protected void bindToViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        super.bindToViewHolder(viewHolder, item);
        if (item instanceof DisplayItem) {
            DisplayItem filterItem = (DisplayItem) item;
            FilterViewHolder filterViewHolder = (FilterViewHolder) viewHolder;
            filterViewHolder.filterItem.setText(filterItem.title);
            // The checked state is set on every bind, so a reused view does not keep the previous
            // item's state.
            filterViewHolder.filterItem.setChecked(filterItem.isChecked);
            filterViewHolder.filterItem.setOnFocusChangeListener(focusListener);
            filterViewHolder.filterItem.setOnClickListener(clickListener);
        }
    }

    /**
     * Empty, so the listeners and checked state remain until the next bind.
     */
    @Override
    protected void unBindToViewHolder(Presenter.ViewHolder viewHolder) {
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.ui_filter_sort, parent, false);
        return new FilterViewHolder(view);
    }
}
