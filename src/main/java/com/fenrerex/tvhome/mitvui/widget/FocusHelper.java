/*
 * Holds only the nested FocusChangeHandler type, whose constructor takes a Context and keeps
 * nothing, so creating one has no effect.
 */
package com.fenrerex.tvhome.mitvui.widget;

import android.content.Context;

/**
 * Focus helper of the TV widgets; the filter chips only create its change handler.
 */
public class FocusHelper {

    public static class FocusChangeHandler {
        public FocusChangeHandler(Context context) {
        }
    }
}
