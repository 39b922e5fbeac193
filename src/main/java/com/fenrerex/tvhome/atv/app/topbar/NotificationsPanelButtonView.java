/*
 * A focusable top-bar text view that shows a notification count.
 */
package com.fenrerex.tvhome.atv.app.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The top bar's notifications button; it shows the number of notifications.
 */
public class NotificationsPanelButtonView extends TextView {

    public NotificationsPanelButtonView(Context context) {
        this(context, null);
    }

    public NotificationsPanelButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Made focusable so the remote's D-pad can move onto it.
        setFocusable(true);
    }

    public void setCount(int count) {
        // The count goes through String.valueOf, so setText(int) never reads the number as a
        // resource id.
        setText(String.valueOf(count));
    }
}
