/*
 * Defines the listener contracts a browse screen implements to hear about clicks and focus moves
 * on row items. RowHolder wraps the row presenter's view holder, so both callbacks hand over the
 * row's view the same way.
 */
package com.fenrerex.tvhome.mitvui.presenter;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

/**
 * The callbacks a browse screen gets from its rows of items.
 */
public class PresenterCallbacks {

    /**
     * The row an item belongs to, as its row presenter shows it.
     */
    public static class RowHolder {
        public final RowPresenter.ViewHolder viewHolder;

        public RowHolder(RowPresenter.ViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }
    }

    public interface ItemClickListener {
        /**
         * row is the row's block when the row shows one.
         */
        void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowHolder rowViewHolder, Object row);
    }

    public interface ItemSelectedListener {
        /**
         * Unlike onItemClicked, the row argument here is typed as a leanback Row rather than
         * Object.
         */
        void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowHolder rowViewHolder, Row row);
    }
}
