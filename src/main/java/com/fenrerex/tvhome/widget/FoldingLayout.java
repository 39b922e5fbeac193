/*
 * FrameLayout that offers a header height setter plus a fold listener type and its setter. After
 * inflation it calls findViewById for its header child.
 */
package com.fenrerex.tvhome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fenrerex.tvhome.atv.R;

public class FoldingLayout extends FrameLayout {

    public FoldingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoldingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHeaderHeight(float headerHeight) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.header);
    }

    public interface OnFoldChangeListener {

    }

    public void setOnFoldChangeListener(OnFoldChangeListener listener) {

    }
}
