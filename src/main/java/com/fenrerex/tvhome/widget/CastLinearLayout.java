/*
 * Single-span GridLayoutManager whose width is the combined measured width of at most its first
 * two items. The height is taken from the parent's height spec.
 */
package com.fenrerex.tvhome.widget;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CastLinearLayout extends GridLayoutManager {
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
        // With no items, the measurement from super.onMeasure is kept.
        if (state.getItemCount() <= 0) {
            return;
        }
        // Measure at most the first two children and size to their total width.
        int count = state.getItemCount() > 2 ? 2 : state.getItemCount();
        int measuredWidth = 0;
        // Example: five items whose first two measure 120 and 140 pixels wide give a width of 260,
        // and a single 120-pixel item gives 120.
        for (int index = 0; index < count; index++) {
            View view = recycler.getViewForPosition(index);
            if (view != null) {
                measureChild(view, 0, 0);
                measuredWidth += view.getMeasuredWidth();
            }
        }
        setMeasuredDimension(measuredWidth, View.MeasureSpec.getSize(heightSpec));
        Log.d("CastLinearLayout", "onMeasure: ");
    }

    protected CastLinearLayout() {
        super(null, 1);
    }
}
