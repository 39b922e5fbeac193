/*
 * The androidx version of the fragment listener: release also drops the fragment, and isActive
 * also requires the fragment to be added and not being removed.
 */
package com.fenrerex.http.lifecycle;

import androidx.fragment.app.Fragment;

/**
 * Ties a request to an androidx Fragment: it ends with the Fragment's Activity, and is inactive
 * while the Fragment is not added.
 */
public class SupportFragmentLifecycleListener extends SupportActivityLifecycleListener {
    private Fragment fragment;

    public SupportFragmentLifecycleListener(Fragment fragment) {
        // The activity is read once here, so the fragment should already be attached when the
        // listener is made.
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    @Override
    public void release() {
        super.release();
        // After release, the null check in isActive makes it false.
        fragment = null;
    }

    @Override
    public boolean isActive() {
        return super.isActive() && fragment != null && fragment.isAdded() && !fragment.isRemoving();
    }
}
