/*
 * Builds image-only row headers in code instead of from a layout. Each StateListImageView is sized
 * from dimension resources and the parent's height, bound to the Block of a BlockItemAdapter, and
 * reset on unbind. On every focus change its opacity is set to 1.0 if the view is selected and 0.6
 * otherwise. The event is then forwarded to a lazily created FocusChangeHandler.
 */
package com.fenrerex.tvhome.header;

import android.support.v17.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;

import com.fenrerex.tvhome.DimenIds;
import com.fenrerex.tvhome.ViewIds;
import com.fenrerex.tvhome.model.Block;
import com.fenrerex.tvhome.mitvui.widget.focus.FocusChangeHandler;
import com.fenrerex.tvhome.x.rows.BlockItemAdapter;
import com.fenrerex.tvhome.widget.StateListImageView;

public class ImageHeaderPresenter extends Presenter {

    /**
     * Static, so the resource is read only once, on the first holder created by any instance. -1
     * marks it as not yet read.
     */
    private static int headerMargin = -1;

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (headerMargin == -1) {
            headerMargin = (int) parent.getResources().getDimension(DimenIds.browse_headers_horizontal_margin);
        }
        final StateListImageView iv = new StateListImageView(parent.getContext());
        iv.setMaxHeight(parent.getHeight());
        iv.setPadding(headerMargin, 0, headerMargin, 0);
        iv.setMinimumWidth((int) parent.getResources().getDimension(DimenIds.browse_headers_min_width));
        iv.setMinimumHeight((int) parent.getResources().getDimension(DimenIds.browse_headers_height));
        iv.setAlpha(BLUR_ALPHA);
        if (focusListener == null) {
            focusListener = new FocusChangeHandler(parent.getContext());
        }
        iv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Opacity follows the selected state rather than hasFocus, so a header that gains
                // focus while unselected stays at 0.6.
                if (iv.isSelected()) {
                    iv.setAlpha(FOCUS_ALPHA);
                } else {
                    iv.setAlpha(BLUR_ALPHA);
                }
                if (focusListener != null) {
                    focusListener.handleFocusChange(v, hasFocus);
                }
            }
        });
        return new Presenter.ViewHolder(iv);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        // Other item types leave the view untouched. The block is also stored as a tag so other
        // code can read it from the view.
        if (item instanceof BlockItemAdapter) {
            Block block = ((BlockItemAdapter) item).block;
            viewHolder.view.setTag(ViewIds.view_item, block);
            ((StateListImageView)viewHolder.view).setBlock(block);
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        ((StateListImageView)viewHolder.view).reset();
    }

    private FocusChangeHandler focusListener;
    private static final float FOCUS_ALPHA = 1.0f;
    private static final float BLUR_ALPHA = 0.6f;
}
