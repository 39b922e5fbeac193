/*
 * Shows a channel header title for a Leanback row. onCreateViewHolder inflates the header layout
 * and builds a holder that looks up its title view once. onBindViewHolder then takes the
 * DisplayItem wrapped in a BlockPresenterAdapter and writes its title into that view. Items of any
 * other type leave the holder unchanged, and unbinding does nothing.
 */
package com.fenrerex.tvhome.widget;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.fenrerex.tvhome.atv.R;
import com.fenrerex.tvhome.ids.ViewIds;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.mitvui.presenter.BlockPresenterAdapter;

public class ChannelHeaderPresenter extends Presenter {

    @Override
    public ChannelHeaderViewHolder onCreateViewHolder(ViewGroup parent) {
        // The parent is passed only for layout parameters; attachToRoot is false because the
        // Leanback parent adds the view itself.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_header, parent, false);
        return new ChannelHeaderViewHolder(root);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        ChannelHeaderViewHolder holder = (ChannelHeaderViewHolder) viewHolder;
        // Any other item type is skipped, so a reused holder keeps whatever title it showed last.
        if (item instanceof BlockPresenterAdapter) {
            DisplayItem di = ((BlockPresenterAdapter)item).displayItem;

            // An empty or null title clears the text view, so a reused holder drops its earlier
            // title.
            if (!TextUtils.isEmpty(di.title)) {
                holder.titleView.setText(di.title);
            } else {
                holder.titleView.setText(null);
            }

        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }

    public static class ChannelHeaderViewHolder extends Presenter.ViewHolder {

        public TextView titleView;

        public ChannelHeaderViewHolder(View view) {
            super(view);

            // The title view is cached here so each bind writes to it without searching the view
            // tree again.
            titleView = view.findViewById(ViewIds.title);
            TextView descView = view.findViewById(R.id.desc);
        }
    }
}
