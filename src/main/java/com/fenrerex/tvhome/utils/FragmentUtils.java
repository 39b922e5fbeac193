/*
 * Swaps fragments in a container synchronously.
 */
package com.fenrerex.tvhome.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentUtils {

    /**
     * Puts the fragment into the container in place of the one there, at once, so callers can
     * find it right after.
     */
    public static void start(FragmentManager manager, int containerId, Fragment fragment) {
        // Allowing state loss lets this run after the activity has saved its state, at the cost
        // that such a change may be lost on restore.
        manager.beginTransaction().replace(containerId, fragment).commitNowAllowingStateLoss();
    }
}
