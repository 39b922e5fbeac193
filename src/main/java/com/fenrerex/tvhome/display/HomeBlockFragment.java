package com.fenrerex.tvhome.display;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fenrerex.tvhome.atv.R;

/**
 * The home page, shown where a browse screen has no page of its own.
 */
public class HomeBlockFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_block_fragment, container, false);
    }
}
