/*
 * A leanback BrowseSupportFragment wrapped in its own layout. It turns leanback's click and select
 * callbacks into PresenterCallbacks listeners and switches headers on and off. It drops images
 * when memory runs low and rebinds rows to load them again.
 */
package com.fenrerex.tvhome.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.bumptech.glide.Glide;
import com.fenrerex.tvhome.atv.R;
import com.fenrerex.tvhome.mitvui.presenter.BlockPresenterAdapter;
import com.fenrerex.tvhome.mitvui.presenter.PresenterCallbacks;

/**
 * The browse screen's rows, with a place (browse_filter_dock) for a filter dock over them.
 */
public class MainBrowseFragment extends BrowseSupportFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, so the root can take leanback's view before it is returned.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.main_browse_fragment, container, false);
        // Inserted at index 0, so leanback's view is drawn beneath the layout's own children, such
        // as the filter dock.
        root.addView(super.onCreateView(inflater, root, savedInstanceState), 0);
        return root;
    }

    /**
     * Replaces any earlier click listener, since only one listener is kept at a time.
     */
    public void setOnItemClickListener(final PresenterCallbacks.ItemClickListener listener) {
        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                // A row of a block hands on the block.
                Object rowItem = row instanceof ListRow && ((ListRow) row).getAdapter() instanceof BlockPresenterAdapter
                        ? ((BlockPresenterAdapter) ((ListRow) row).getAdapter()).displayItem : row;
                // The row holder is wrapped anew on every click.
                listener.onItemClicked(itemViewHolder, item, new PresenterCallbacks.RowHolder(rowViewHolder), rowItem);
            }
        });
    }

    public void setOnItemSelectedListener(final PresenterCallbacks.ItemSelectedListener listener) {
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                // Unlike a click, a selection passes leanback's Row on unchanged, without
                // unwrapping the block.
                listener.onItemSelected(itemViewHolder, item, new PresenterCallbacks.RowHolder(rowViewHolder), row);
            }
        });
    }

    public void disableHeaders() {
        setHeadersState(HEADERS_DISABLED);
    }

    public void setHeadersVisible(boolean visible) {
        // The transition is started only when the headers' visible state actually differs from the
        // one asked for.
        if (isShowingHeaders() != visible) {
            startHeadersTransition(visible);
        }
    }

    /**
     * The child fragment in the given container, or null.
     */
    public Fragment findChildFragment(int id) {
        // Guarded with isAdded because the child fragment manager is not available while the
        // fragment is detached.
        return isAdded() ? getChildFragmentManager().findFragmentById(id) : null;
    }

    /**
     * Drops the images held in memory.
     */
    public void clearMemory(int level, boolean exceptFocus) {
        // level and exceptFocus are ignored. Glide's whole memory cache is cleared, not just this
        // fragment's images.
        if (getContext() != null) {
            Glide.get(getContext()).clearMemory();
        }
    }

    /**
     * Binds the rows again, which loads their images again.
     */
    public void restoreMemory(int level) {
        ObjectAdapter adapter = getAdapter();
        if (adapter != null) {
            // Marks every item as changed, so the presenters bind again and reload their images;
            // an empty adapter does nothing.
            adapter.notifyItemRangeChanged(0, adapter.size());
        }
    }
}
