/*
 * An empty subclass that adds nothing to the androidx Fragment.
 */
package com.fenrerex.tvhome.atv.app.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
