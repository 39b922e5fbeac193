/*
 * Builds the search box block and sends its clicks to a video search activity.
 * createBlockViewHolder inflates the block layout and installs a click listener and a scale focus
 * highlight on the search container. It then wraps the view and its grid in a BlockViewHolder.
 * Binding a null item replaces the click listener with the shared empty-item listener; any other
 * item goes through the BlockPresenter binding.
 */
package com.fenrerex.tvhome.widget;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.fenrerex.tvhome.ClickListeners;
import com.fenrerex.tvhome.IdRes;
import com.fenrerex.tvhome.LayoutRes;
import com.fenrerex.tvhome.mitvui.presenter.BlockPresenter;
import com.fenrerex.tvhome.mitvui.presenter.PresenterCallbacks;
import com.fenrerex.tvhome.mitvui.widget.MitvFocusHighlight;
import com.fenrerex.tvhome.utils.EditionUtils;
import com.fenrerex.tvhome.utils.Tools;

public class SearchBoxPresenter extends BlockPresenter {

    @Override
    protected BlockViewHolder createBlockViewHolder(ViewGroup parent) {
        BlockView mView = new BlockView(parent.getContext());
        mView.inflateLayout(LayoutRes.block_search_box);

        View searchBox = mView.findViewById(IdRes.search_box_container);
        searchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the India edition the target component is resolved explicitly through
                // Tools.resolveActivity; otherwise the system resolves the implicit action.
                if (EditionUtils.isIndiaEdition()) {
                    Intent intent = new Intent("com.fenrerex.tvhome.intent.action.VIDEO_SEARCH");
                    intent.setComponent(Tools.resolveActivity(v.getContext(), intent));
                    v.getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent("com.fenrerex.tvhome.intent.action.VIDEO_SEARCH");
                    v.getContext().startActivity(intent);
                }
            }
        });

        // The highlight is attached to the search container, not the whole block, so only the box
        // scales when it takes focus.
        new MitvFocusHighlight.ScaleFocusHighlight(1, false).attachTo(searchBox);
        return new BlockViewHolder(mView, mView.getGridView(), this);
    }

    @Override
    protected void onBindRowViewHolder(PresenterCallbacks.RowViewHolder holder, Object item) {
        // A null item gets the empty-item listener, so clicking the placeholder box does not start
        // a search.
        if (item == null) {
            holder.view.findViewById(IdRes.search_box_container).setOnClickListener(ClickListeners.emptyItemListener);
        } else {
            super.onBindRowViewHolder(holder, item);
        }
    }
}
