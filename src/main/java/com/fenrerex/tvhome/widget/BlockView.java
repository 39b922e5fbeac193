/*
 * FrameLayout that fills itself from a layout chosen by the caller and exposes the RecyclerView
 * found in it under ViewIds.block_content.
 */
package com.fenrerex.tvhome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrerex.tvhome.ids.ViewIds;

public class BlockView extends FrameLayout {

    protected RecyclerView gridView;

    public BlockView(Context context) {
        this(context, null);
    }

    public BlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run before getGridView is used, because gridView is null until then.
     * FOCUS_AFTER_DESCENDANTS lets this block take focus itself only when none of its children
     * takes it.
     */
    public void inflateLayout(int layoutRes) {
        LayoutInflater.from(getContext()).inflate(layoutRes, this);
        gridView = findViewById(ViewIds.block_content);

        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    /**
     * Returns the inner grid, which is implemented by RecyclerView.
     */
    public RecyclerView getGridView() {
        return gridView;
    }
}
