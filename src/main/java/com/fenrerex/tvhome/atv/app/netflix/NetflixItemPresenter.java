/*
 * Item presenter for Netflix tiles that reuses the shared DisplayItem binding and then adjusts the
 * title and reports impressions. Each bind left-aligns the title, sizes it, gives it the image's
 * width and starts impression tracking for the item's extra data on the whole tile view. Each
 * unbind tells the same tracker that this content left the screen.
 */
package com.fenrerex.tvhome.atv.app.netflix;

import android.support.v17.leanback.widget.Presenter;
import android.util.TypedValue;
import android.view.Gravity;

import com.fenrerex.netflix_det.NetflixDetTracker;
import com.fenrerex.netflix_det.model.ImpressionStatus;
import com.fenrerex.tvhome.atv.R;
import com.fenrerex.tvhome.font.StyleManager;
import com.fenrerex.tvhome.x.rows.ContentPresenter;
import com.fenrerex.tvhome.common.rows.DisplayItemPresenter;
import com.fenrerex.tvhome.model.DisplayItem;

public class NetflixItemPresenter extends DisplayItemPresenter {

    public NetflixItemPresenter() {
        // Every tile uses the netflix_item layout, which must supply the title and image views
        // read in onBindViewHolder.
        setLayoutResId(R.layout.netflix_item);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        super.onBindViewHolder(viewHolder, item);

        DisplayItemViewHolder holder = (DisplayItemViewHolder) viewHolder;
        holder.titleView.setGravity(Gravity.LEFT);
        // The pixel text size is read from the dimension resource whose id StyleManager's
        // getCornerRadius returns.
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.view.getContext().getResources().getDimension(StyleManager.getInstance().getCornerRadius()));
        // Matching the image width keeps the title inside the artwork's column instead of sizing
        // to its text.
        holder.titleView.getLayoutParams().width = holder.imageView.getLayoutParams().width;

        // The impression is tied to the whole item view and marked as a real impression, not a
        // pre-impression.
        ImpressionStatus impressionStatus = new ImpressionStatus().setTargetView(holder.view).setPreImpression(false);
        NetflixDetTracker.getInstance().trackImpression(((DisplayItem) item).extra, impressionStatus);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        super.onUnbindViewHolder(viewHolder);
        ContentPresenter.ContentViewHolder holder = (DisplayItemViewHolder) viewHolder;
        // Passes the extra of the holder's bound content, the counterpart of the trackImpression
        // call made on bind.
        NetflixDetTracker.getInstance().onUnbind(((DisplayItem) holder.getContent()).extra);
    }
}
