/*
 * Process-wide singleton that maps each fragment manager, platform or androidx, to the listen
 * fragment created for it. It covers the time between committing the fragment and the fragment
 * becoming findable by tag. The activity listeners' constructors put the entries, and
 * LifecycleListener.handleMessage removes them.
 */
package com.fenrerex.http.lifecycle;

import android.app.FragmentManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * cache of the listener fragments per fragment manager
 */
public class ListenerRegistry {
    /**
     * These are ConcurrentHashMaps, so a null manager or fragment passed to put, get or remove
     * throws NullPointerException.
     */
    private Map<FragmentManager, ListenFragment>  listenFragments;
    private Map<androidx.fragment.app.FragmentManager, SupportListenFragment> supportListenFragments;

    private ListenerRegistry() {
        listenFragments = new ConcurrentHashMap<>();
        supportListenFragments = new ConcurrentHashMap<>();
    }

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static ListenerRegistry instance = new ListenerRegistry();

    public static ListenerRegistry getInstance() {
        return instance;
    }

    public void removeSupportFragment(androidx.fragment.app.FragmentManager fragmentManager) {
        supportListenFragments.remove(fragmentManager);
    }

    public void putSupportFragment(androidx.fragment.app.FragmentManager fragmentManager, SupportListenFragment listenFragment) {
        supportListenFragments.put(fragmentManager, listenFragment);
    }

    public void removeFragment(FragmentManager fragmentManager) {
        listenFragments.remove(fragmentManager);
    }

    public SupportListenFragment getSupportFragment(androidx.fragment.app.FragmentManager fragmentManager) {
        return supportListenFragments.get(fragmentManager);
    }

    public void putFragment(FragmentManager fragmentManager, ListenFragment listenFragment) {
        listenFragments.put(fragmentManager, listenFragment);
    }

    public ListenFragment getFragment(FragmentManager fragmentManager) {
        return listenFragments.get(fragmentManager);
    }
}
