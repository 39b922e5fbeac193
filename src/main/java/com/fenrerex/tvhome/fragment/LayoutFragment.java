/*
 * Fragment whose whole view is one layout resource. newInstance passes the resource id through the
 * arguments Bundle, and onCreateView inflates it.
 */
package com.fenrerex.tvhome.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class LayoutFragment extends Fragment {

    public static LayoutFragment newInstance(int layoutId) {
        final LayoutFragment fragment = new LayoutFragment();
        Bundle args = new Bundle();
        args.putInt("LayoutRes", layoutId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs the arguments set by newInstance; a fragment built with the bare constructor has
        // null arguments and fails here. Passing false lets the fragment manager attach the view
        // itself.
        int layoutRes = getArguments().getInt("LayoutRes");
        return inflater.inflate(layoutRes, container, false);
    }
}
