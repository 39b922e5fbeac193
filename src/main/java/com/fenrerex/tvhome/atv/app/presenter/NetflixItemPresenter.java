/*
 * Binds an item tile with a left-aligned title that is sized from a style dimension and made as
 * wide as the image, and keeps the tile registered with ImpressionTracker while it is bound.
 * bindToViewHolder stores an ImpressionStatus under the item's extra field, and unBindToViewHolder
 * removes that same key. Binds and unbinds must therefore be paired for each item, so that the
 * tracker does not keep views that are no longer shown.
 */
package com.fenrerex.tvhome.atv.app.presenter;

import android.util.TypedValue;
import android.view.Gravity;

import androidx.leanback.widget.Presenter;

import com.fenrerex.netflix_det.ImpressionTracker;
import com.fenrerex.netflix_det.model.ImpressionStatus;
import com.fenrerex.tvhome.atv.R;
import com.fenrerex.tvhome.mitvui.presenter.MitvPresenter;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.style.StyleManager;

public class NetflixItemPresenter extends MitvPresenter {

    public NetflixItemPresenter() {
        setLayoutResId(R.layout.netflix_item);
    }

    @Override
    public void bindToViewHolder(Presenter.ViewHolder vh, Object item) {
        super.bindToViewHolder(vh, item);
        MitvPresenter.ViewHolder viewHolder = (MitvPresenter.ViewHolder) vh;

        viewHolder.mTitle.setGravity(Gravity.LEFT);

        // The title's pixel size comes from the dimension resource that StyleManager returns as
        // its focus X offset, so changing that resource also changes this text size.
        viewHolder.mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.view.getContext().getResources().getDimension(StyleManager.getInstance().getFocusOffsetX()));

        // Matching the image's layout width keeps the title no wider than the image above it.
        viewHolder.mTitle.getLayoutParams().width = viewHolder.mImg.getLayoutParams().width;
        ImpressionStatus status = new ImpressionStatus()
                .setTargetView(viewHolder.view)
                .setPreImpression(false);
        // The item's extra value is the tracker key, so the same value must still be on the item
        // when it is unbound.
        ImpressionTracker.getInstance().putImpressionStatus(((DisplayItem) item).extra, status);
    }

    @Override
    public void unBindToViewHolder(Presenter.ViewHolder vh) {
        super.unBindToViewHolder(vh);
        MitvPresenter.ViewHolder viewHolder = (MitvPresenter.ViewHolder) vh;
        // The data item is read back from the view holder, which assumes it is the same
        // DisplayItem that was bound.
        ImpressionTracker.getInstance().removeImpressionStatus(((DisplayItem) viewHolder.getDataItem()).extra);
    }
}
