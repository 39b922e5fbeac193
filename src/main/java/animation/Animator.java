/*
 * Keeps its listener list lazily: the list is null until the first addListener and goes back to
 * null whenever it empties, so getListeners may return null. Subclasses supply the running state,
 * duration and interpolator, and start and cancel do nothing here. clone gives each copy its own
 * list holding the same listener objects, so adding or removing listeners on one animation leaves
 * the other unchanged.
 */
package animation;

import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * Base class for animations that keep a list of {@link AnimatorListener}s
 * and can be cloned together with that list.
 */

public abstract class Animator implements Cloneable {
    /**
     * Null means no listeners; the removal methods never leave an empty list behind.
     */
    ArrayList<AnimatorListener> listeners = null;

    public static interface AnimatorListener {
        void onAnimationStart(Animator animation);

        void onAnimationEnd(Animator animation);

        void onAnimationCancel(Animator animation);

        void onAnimationRepeat(Animator animation);
    }

    public void addListener(AnimatorListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<AnimatorListener>();
        }
        listeners.add(listener);
    }

    public void removeListener(AnimatorListener listener) {
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
        // Resetting to null once the list is empty keeps the rule that null stands for no
        // listeners.
        if (listeners.size() == 0) {
            listeners = null;
        }
    }

    public void removeAllListeners() {
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
    }

    public abstract boolean isRunning();

    public void start() {

    }

    public void cancel() {

    }

    public abstract Animator setDuration(long duration);

    public abstract void setInterpolator(Interpolator interpolator);

    @Override public Animator clone() {
        try {
            // super.clone copies only the field reference, so without the fresh list below both
            // animations would share one ArrayList.
            final Animator anim = (Animator) super.clone();
            if (listeners != null) {
                final ArrayList<AnimatorListener> oldListeners = listeners;
                anim.listeners = new ArrayList<AnimatorListener>();
                int numListeners = oldListeners.size();
                for (int i = 0; i < numListeners; ++i) {
                    anim.listeners.add(oldListeners.get(i));
                }
            }
            return anim;
        } catch (CloneNotSupportedException e) {
            // Cannot happen because Animator implements Cloneable.
            throw new AssertionError();
        }
    }

    /**
     * Returns the live list, not a copy, or null; a caller that changes it alters this animation's
     * listeners.
     */
    public ArrayList<AnimatorListener> getListeners() {
        return listeners;
    }

}
