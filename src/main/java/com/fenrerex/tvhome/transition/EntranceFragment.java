/*
 * Runs an entrance transition in two steps that subclasses customize through hooks.
 * requestEntranceTransition marks the request, on platforms that support it, and fires
 * onEntranceStart. prepareEntranceTransition then waits for the next pre-draw pass, builds the
 * transition via createTransition and reports it through onTransitionPrepared and
 * onTransitionReady. A call made before the view exists is recorded in a flag and replayed from
 * onViewCreated. When createTransition returns null, onTransitionEnd runs at once.
 */
package com.fenrerex.tvhome.transition;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.leanback.transition.TransitionHelper;
import androidx.leanback.transition.TransitionListener;

public class EntranceFragment extends Fragment {

    /**
     * The transition in progress; cleared when it ends, and while it is set
     * prepareEntranceTransition does nothing.
     */
    private Object transition;
    private boolean transitionRequested = false;
    /**
     * Set when prepare ran before the view existed, so onViewCreated repeats it.
     */
    private boolean startAfterView = false;
    /**
     * Set when a request arrived before the view existed, so onEntranceStart is delivered later.
     */
    private boolean viewPending = false;

    protected Object createTransition() {
        return null;
    }

    protected void onTransitionReady(Object transition) {
    }

    protected void onTransitionEnd() {
    }

    protected void onEntranceStart() {
    }

    /**
     * Does nothing when the fragment is not attached; with a transition it only registers the end
     * listener, and starting it is left to the hooks.
     */
    void beginTransition() {
        if(!isAttached()){
            return;
        }
        transition = createTransition();
        if (transition == null) {
            onTransitionEnd();
        } else {
            TransitionHelper.addTransitionListener(transition, new TransitionListener() {
                @Override
                public void onTransitionEnd(Object transition) {
                    EntranceFragment.this.transition = null;
                    EntranceFragment.this.onTransitionEnd();
                }
            });
        }
    }

    /**
     * False when there is no activity, it is finishing or destroyed, or the fragment is not added,
     * detached or being removed.
     */
    public boolean isAttached(){
        Activity activity = getActivity();
        return !(activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded() || isDetached() || isRemoving());
    }

    /**
     * Has no effect unless TransitionHelper.systemSupportsEntranceTransitions() returns true. Without a view yet, onEntranceStart is deferred
     * to onViewCreated.
     */
    public void requestEntranceTransition() {
        if (TransitionHelper.systemSupportsEntranceTransitions()) {
            transitionRequested = true;
            if (getView() == null) {
                viewPending = true;
            } else {
                onEntranceStart();
            }
        }
    }

    public void prepareEntranceTransition() {
        // Ignored unless a request is pending and no transition is already active.
        if (transitionRequested && transition == null) {
            if (getView() == null) {
                startAfterView = true;
            } else {
                // Delivers a deferred onEntranceStart if onViewCreated has not done so, so that
                // hook comes before the transition is built.
                if(viewPending) {
                    viewPending = false;
                    onEntranceStart();
                }
                final View view = getView();
                view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // One-shot listener; returning false cancels this drawing pass, so the
                        // frame is not drawn before the transition has been set up.
                        view.getViewTreeObserver().removeOnPreDrawListener(this);
                        beginTransition();
                        // Cleared even when beginTransition bailed out, so a new request is needed
                        // before preparing again.
                        transitionRequested = false;
                        if (transition != null) {
                            // onTransitionPrepared always runs before onTransitionReady, and
                            // neither runs without a transition.
                            EntranceFragment.this.onTransitionPrepared();
                            onTransitionReady(transition);
                        }
                        return false;
                    }
                });
                // Forces a new drawing pass so the pre-draw listener fires soon.
                view.invalidate();
            }

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Deferred start is delivered first, keeping the same order as when the view already
        // exists.
        if (viewPending) {
            viewPending = false;
            onEntranceStart();
        }
        if (startAfterView) {
            startAfterView = false;
            prepareEntranceTransition();
        }
    }

    protected void onTransitionPrepared() {
    }
}
