package animation;

/**
 * This adapter class provides empty implementations of the end and cancel callbacks
 * from {@link Animator.AnimatorListener}. Subclasses implement the remaining callbacks.
 */

public abstract class AnimatorListenerAdapter implements Animator.AnimatorListener {

    /**
     * <p>Notifies the end of the animation.</p>
     */
    @Override
    public void onAnimationEnd(Animator animation) {
    }

    /**
     * <p>Notifies the cancellation of the animation.</p>
     */
    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
