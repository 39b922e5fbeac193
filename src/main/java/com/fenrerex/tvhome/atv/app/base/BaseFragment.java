package com.fenrerex.tvhome.atv.app.base;

import androidx.fragment.app.b_2;

/**
 * Common base for the app's fragments; it adds no behaviour of its own.
 */
public class BaseFragment extends b_2 {
}
