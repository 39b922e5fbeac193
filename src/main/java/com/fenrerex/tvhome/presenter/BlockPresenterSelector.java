/*
 * Chooses leanback presenters for a browse adapter: any Row gets the shared ListRowPresenter with
 * a RowHeaderPresenter header, and every other object goes to ItemPresenter, which inflates
 * block_item and binds a DisplayItem's title and image. One instance of each presenter serves all
 * rows and items.
 */
package com.fenrerex.tvhome.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;

import com.bumptech.glide.Glide;
import com.fenrerex.tvhome.atv.R;
import com.fenrerex.tvhome.display.RowHeaderPresenter;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.model.Image;

/**
 * Rows of a block's items under the block's title, and each item as its image over its title.
 */
public class BlockPresenterSelector extends PresenterSelector {
    private final ListRowPresenter rowPresenter = new ListRowPresenter();
    private final ItemPresenter itemPresenter = new ItemPresenter();

    public BlockPresenterSelector() {
        rowPresenter.setHeaderPresenter(new RowHeaderPresenter());
    }

    @Override
    public Presenter getPresenter(Object item) {
        // Anything that is not a Row reaches ItemPresenter, whose bind casts the item to
        // DisplayItem.
        return item instanceof Row ? rowPresenter : itemPresenter;
    }

    @Override
    public Presenter[] getPresenters() {
        // Lists both presenters so an adapter knows every presenter this selector can return.
        return new Presenter[]{rowPresenter, itemPresenter};
    }

    static class ItemPresenter extends Presenter {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.block_item, parent, false));
        }

        /**
         * The poster image, else the item's own drawable, else the placeholder.
         */
        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            DisplayItem displayItem = (DisplayItem) item;
            ((TextView) viewHolder.view.findViewById(R.id.title)).setText(displayItem.title);
            ImageView imageView = viewHolder.view.findViewById(R.id.image);
            // images may be null and the poster role may be absent; either case leads to the local
            // fallback below.
            Image poster = displayItem.images == null ? null : displayItem.images.get("poster");
            if (poster != null && poster.url != null) {
                Glide.with(imageView).load(poster.url).placeholder(R.drawable.item_placeholder).into(imageView);
            } else {
                // An image is always set, so a recycled view never keeps the previous item's
                // picture.
                imageView.setImageResource(displayItem.poster_res_id != 0 ? displayItem.poster_res_id : R.drawable.item_placeholder);
            }
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
            // Cancels any pending load and frees the image, so a late load cannot land in a view
            // that is now bound to another item.
            Glide.with(viewHolder.view).clear((View) viewHolder.view.findViewById(R.id.image));
        }
    }
}
