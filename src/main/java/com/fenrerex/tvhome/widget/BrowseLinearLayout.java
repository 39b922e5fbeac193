/*
 * LinearLayout that accepts the leanback BrowseFrameLayout focus listeners, so callers can
 * override focus search and focus entry the same way that frame layout allows. Both listeners are
 * optional, and with none set each method behaves like a plain LinearLayout.
 */
package com.fenrerex.tvhome.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.leanback.widget.BrowseFrameLayout;

public class BrowseLinearLayout extends LinearLayout {

    private BrowseFrameLayout.OnChildFocusListener onChildFocusListener;
    private BrowseFrameLayout.OnFocusSearchListener onFocusSearchListener;

    public BrowseLinearLayout(Context context) {
        this(context, null, 0);
    }

    public BrowseLinearLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public BrowseLinearLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    /**
     * A non-null answer from the listener wins. A null answer, or no listener at all, falls back
     * to the normal search from focused in the given direction.
     */
    public View focusSearch(View focused, int direction) {
        if (this.onFocusSearchListener != null) {
            View view = this.onFocusSearchListener.onFocusSearch(focused, direction);
            if (view != null) {
                return view;
            }
        }
        return super.focusSearch(focused, direction);
    }

    public BrowseFrameLayout.OnChildFocusListener getOnChildFocusListener() {
        return this.onChildFocusListener;
    }

    public BrowseFrameLayout.OnFocusSearchListener getOnFocusSearchListener() {
        return this.onFocusSearchListener;
    }

    /**
     * When a listener is set, its result replaces the default descendant search completely, so the
     * listener has to place focus itself and report whether it did.
     */
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        if (this.onChildFocusListener != null) {
            return this.onChildFocusListener.onRequestFocusInDescendants(direction, previouslyFocusedRect);
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    /**
     * The base call runs first, so the framework's focus bookkeeping is done before the listener
     * hears which child now holds focus.
     */
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (this.onChildFocusListener != null) {
            this.onChildFocusListener.onRequestChildFocus(child, focused);
        }
    }

    public void setOnChildFocusListener(BrowseFrameLayout.OnChildFocusListener listener) {
        this.onChildFocusListener = listener;
    }

    public void setOnFocusSearchListener(BrowseFrameLayout.OnFocusSearchListener listener) {
        this.onFocusSearchListener = listener;
    }
}
