/*
 * Inflates the filter dock and reports whether it is visible and whether it holds focus, so the
 * host screen can route the up, down and back keys to it.
 */
package com.fenrerex.tvhome.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fenrerex.tvhome.atv.R;

/**
 * A dock of filters over the browse rows. While it shows it takes the up and down keys, and back
 * hides it when it holds the focus.
 */
public class FilterDockFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.filter_dock, container, false);
    }

    public boolean isActive() {
        // Both checks return false before the view is created and after it is destroyed.
        return getView() != null && getView().getVisibility() == View.VISIBLE;
    }

    public boolean isFocused() {
        return getView() != null && getView().hasFocus();
    }

    /**
     * Up brings the focus into the dock and down takes it from the dock to the view below; up in
     * the dock and down below it leave the focus where it is.
     */
    public void onVerticalKey(boolean down, View focused) {
        // For example, pressing down while the dock holds focus searches downward from the focused
        // view; if nothing lies below, the focus stays put.
        if (down && isFocused()) {
            View next = focused.focusSearch(View.FOCUS_DOWN);
            if (next != null) {
                next.requestFocus();
            }
        } else if (!down && !isFocused()) {
            getView().requestFocus();
        }
    }

    /**
     * Hides the dock when it holds the focus; false leaves back to the screen.
     */
    public boolean handleBackPressed() {
        if (!isFocused()) {
            return false;
        }
        // Focus is cleared before the dock hides, so it does not stay inside a hidden view; once
        // the dock is GONE, isActive returns false.
        getView().clearFocus();
        getView().setVisibility(View.GONE);
        return true;
    }
}
