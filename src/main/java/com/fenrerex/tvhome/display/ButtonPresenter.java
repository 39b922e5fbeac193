/*
 * DisplayItem presenter that renders with the di_view_button layout and returns its inherited
 * viewType and rowType fields for every content, ignoring context and content.
 */
package com.fenrerex.tvhome.display;

import android.content.Context;

import com.fenrerex.tvhome.LayoutIds;
import com.fenrerex.tvhome.common.rows.DisplayItemPresenter;

public class ButtonPresenter extends DisplayItemPresenter {
    @Override
    public int getViewType(Context context, Object content) {
        return viewType;
    }

    @Override
    public int getRowType(Context context, Object content) {
        return rowType;
    }

    @Override
    public int getLayoutResId() {
        return LayoutIds.di_view_button;
    }
}
