/*
 * LinearLayout for TV focus handling that lets a listener override focus search after seeing the
 * system's choice. It also holds logic that draws the focused child on top by swapping the drawing
 * order. That logic is gated by customOrderEnabled, which starts false and is never set, so
 * drawing order and requestChildFocus follow LinearLayout.
 */
package com.fenrerex.tvhome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TVLinearLayout extends LinearLayout {

    /**
     * Index of the focused child among this layout's children, or -1 before any focus has been
     * tracked.
     */
    private int focusedIndex = -1;
    //only focus search support be be implemented.
    private FocusSearchListener focusSearchListener;
    //currently, disable custom order of children drawing
    private boolean customOrderEnabled = false;

    public TVLinearLayout(Context context) {
        this(context, null, 0);
    }

    public TVLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TVLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Turns on the hook that makes the framework call getChildDrawingOrder.
        enableCustomDrawingOrder();
    }

    private void enableCustomDrawingOrder(){
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public View focusSearch(View focused, int direction) {

        if (focusSearchListener == null) {
            //well, just as LinearLayout supports.
            return super.focusSearch(focused, direction);
        }

        View suggested = null;
        // The system suggestion is computed first so the listener can inspect it. The listener
        // then returns it, another view, or null to keep it.
        View systemSuggested = super.focusSearch(focused, direction);
        if (focusSearchListener != null) {
            suggested = focusSearchListener.onFocusSearch(focused, direction, systemSuggested);
        }

        return suggested == null ? systemSuggested : suggested;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int index) {
        if (!customOrderEnabled) {
            return super.getChildDrawingOrder(childCount, index);
        }
        // Example: with 4 children and focusedIndex 1, the draw order is 0, 3, 2, 1, so child 1 is
        // drawn last and appears on top.
        if (index == focusedIndex) {
            // Draw the selected child last
            return childCount - 1;
        } else if (index == childCount - 1) {
            // Move the last child to where the selected child was
            return focusedIndex;
        }
        return index;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        if (!customOrderEnabled) {
            super.requestChildFocus(child, focused);
            return;
        }
        // indexOfChild gives -1 unless focused is itself a direct child, and in that case nothing
        // is redrawn.
        focusedIndex = indexOfChild(focused);
        if (focusedIndex >= 0) {
            invalidate();
        }
        super.requestChildFocus(child, focused);
    }

    public void setFocusSearchListener(FocusSearchListener listener) {
        focusSearchListener = listener;
    }

    public interface FocusSearchListener {
        View onFocusSearch(View focused, int direction, View systemSuggested);
    }

}
