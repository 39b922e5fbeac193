/*
 * Leanback presenters that turn row header items into views. The base class inflates a
 * MainHeaderView text header and binds the title of a BlockItemAdapter's block. Two nested
 * subclasses inflate a StateListImageView from their own layouts for search and tab-sort headers.
 * Holders pass through applyAlpha when created and unbound, which records an alpha and calls the
 * onViewHolderBound hook. Focus changes go first to a shared FocusChangeHandler and then, when
 * bold is set, switch the typeface.
 */
package com.fenrerex.tvhome.header;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v17.leanback.widget.Presenter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrerex.tvhome.FractionIds;
import com.fenrerex.tvhome.LayoutIds;
import com.fenrerex.tvhome.ViewIds;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.mitvui.widget.focus.FocusChangeHandler;
import com.fenrerex.tvhome.x.rows.BlockItemAdapter;
import com.fenrerex.tvhome.widget.BlockAdapterDef;
import com.fenrerex.tvhome.widget.MainHeaderView;
import com.fenrerex.tvhome.widget.StateListImageView;

public class HeaderPresenter extends Presenter {
    /**
     * Layout resource inflated for each header. The no-argument constructor uses main_header, and
     * subclasses pass their own.
     */
    final int layoutId;

    public HeaderPresenter() {
        this(LayoutIds.main_header);
    }

    public HeaderPresenter(int layoutId) {
        new Paint(Paint.ANTI_ALIAS_FLAG);
        this.layoutId = layoutId;
    }

    /**
     * Read when the focus event fires, not when the view is created, so changing it also affects
     * views that already exist.
     */
    private boolean bold = false;
    private boolean hideEmptyTitle;
    public void setBold(Boolean b) {
        bold = b;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        final MainHeaderView headerView = (MainHeaderView) LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        HeaderViewHolder vh = new HeaderViewHolder(headerView);
        headerView.getCurrentTextColor();
        float alpha = parent.getResources()
                .getFraction(FractionIds.lb_browse_header_unselect_alpha, 1, 1);
        applyAlpha(vh, 0);

        // One FocusChangeHandler is created lazily for the first holder and shared by every header
        // view this presenter creates.
        if (focusListener == null) {
            focusListener = new FocusChangeHandler(parent.getContext());
        }
        headerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusListener != null) {
                    focusListener.handleFocusChange(v, hasFocus);
                }
                if (hasFocus) {
                    if (bold) headerView.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    if (bold) headerView.setTypeface(Typeface.DEFAULT);
                }
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        if (item instanceof BlockItemAdapter) {
            DisplayItem row = ((BlockItemAdapter) item).block;
            viewHolder.view.setTag(ViewIds.view_item, row);
            // A title is parsed as HTML. Visibility and selection are reset first because a
            // recycled view may have been hidden or left selected by an earlier bind. A null title
            // clears the text and hides the view only when hideEmptyTitle is true.
            if (row.title != null) {
                viewHolder.view.setVisibility(View.VISIBLE);
                viewHolder.view.setSelected(false);
                ((MainHeaderView)viewHolder.view).setText(Html.fromHtml(row.title));
            } else {
                ((MainHeaderView)viewHolder.view).setText(null);
                if (hideEmptyTitle) {
                    viewHolder.view.setVisibility(View.GONE);
                }
            }
        } else {
            // Any item that is not a BlockItemAdapter gets the fixed text "page".
            viewHolder.view.setVisibility(View.VISIBLE);
            ((MainHeaderView)viewHolder.view).setText("page");

        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        ((MainHeaderView)viewHolder.view).setText(null);
        viewHolder.view.setSelected(false);
        // Setting alpha back to 0 on unbind runs the subclass hook again, so a recycled holder
        // starts from the same state as a new one.
        applyAlpha((HeaderViewHolder) viewHolder, 0);
    }

    FocusChangeHandler focusListener;

    /* Stores the header alpha on the holder and lets subclasses react to it */
    public final void applyAlpha(HeaderViewHolder holder, float alpha) {
        holder.alpha = alpha;
        // Final, so every alpha change reaches onViewHolderBound, including those from creation
        // and unbind and not only from binding.
        onViewHolderBound(holder);
    }

    /**
     * Empty here. Overriders receive the holder after its alpha field has been updated.
     */
    protected void onViewHolderBound(HeaderViewHolder viewHolder) {}

    public static class HeaderViewHolder extends Presenter.ViewHolder {
        /**
         * Last value passed to applyAlpha. This file only ever passes 0.
         */
        float alpha;

        public HeaderViewHolder(View view) {
            super(view);
        }

    }

    /**
     * Inflates search_header and skips the base focus listener and alpha step, so bold and the
     * FocusChangeHandler play no part for these views.
     */
    public static class SearchHeaderPresenter extends HeaderPresenter {
        public SearchHeaderPresenter() {
            super(LayoutIds.search_header);
        }

        @Override
        public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            final StateListImageView iv = (StateListImageView) LayoutInflater.from(parent.getContext())
                    .inflate(layoutId, parent, false);
            return new HeaderViewHolder(iv);
        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
            // Both a block with a null or empty title and any BlockAdapterDef clear the image
            // block. Every other item type hides the view.
            if (item instanceof BlockItemAdapter) {
                String logoUrl = ((BlockItemAdapter) item).block.title;
                if (logoUrl == null || logoUrl.length() == 0) {
                    ((StateListImageView) viewHolder.view).setBlock(null);
                }
            } else if (item instanceof BlockAdapterDef) {
                ((StateListImageView) viewHolder.view).setBlock(null);
            } else {
                viewHolder.view.setVisibility(View.GONE);
            }
        }

        @Override
        public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
            ((StateListImageView) viewHolder.view).reset();
        }
    }

    /**
     * Binds and unbinds exactly like the search header but inflates tab_sort_header.
     */
    public static class TabSortHeaderPresenter extends HeaderPresenter {
        public TabSortHeaderPresenter() {
            super(LayoutIds.tab_sort_header);
        }

        @Override
        public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            final StateListImageView iv = (StateListImageView) LayoutInflater.from(parent.getContext())
                    .inflate(layoutId, parent, false);
            return new HeaderViewHolder(iv);
        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
            if (item instanceof BlockItemAdapter) {
                String logoUrl = ((BlockItemAdapter) item).block.title;
                if (logoUrl == null || logoUrl.length() == 0) {
                    ((StateListImageView) viewHolder.view).setBlock(null);
                }
            } else if (item instanceof BlockAdapterDef) {
                ((StateListImageView) viewHolder.view).setBlock(null);
            } else {
                viewHolder.view.setVisibility(View.GONE);
            }
        }

        @Override
        public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
            ((StateListImageView) viewHolder.view).reset();
        }
    }

}
