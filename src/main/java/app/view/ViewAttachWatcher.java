/*
 * Ties a lifecycle listener to one View. The constructor registers an attach-state listener that
 * passes ON_ATTACH or ON_DETACH to the inherited onStateChanged, and release unregisters it and
 * clears the view. isActive does not read the recorded state: it checks the hosting Activity and
 * the window attachment each time it is called. After release, isActive returns false.
 */
package app.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import app.log.Logger;
import com.fenrerex.http.lifecycle.LifecycleListener;

/**
 * 跟View绑定的附属对象，根据View的状态判断是否活跃
 *
 */
public class ViewAttachWatcher extends LifecycleListener {

    public static int ON_ATTACH = 1;
    public static int ON_DETACH = 2;
    View view;

    View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
            onStateChanged(ON_ATTACH);
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            onStateChanged(ON_DETACH);

        }
    };


    public ViewAttachWatcher(View v) {
        // The view is required because the attach listener is registered on it right away.
        if (v == null) {
            throw new IllegalArgumentException("view should not be null!!");
        }
        view = v;
        view.addOnAttachStateChangeListener(attachListener);

    }

    @Override
    public void release() {
        if (view != null) {
            view.removeOnAttachStateChangeListener(attachListener);
            view = null;
        }
    }

    @Override
    public void resetState() {
        // Reset records the same value a detach event reports.
        setState(ON_DETACH);
    }

    @Override
    public boolean isActive() {
        boolean active = true;
        if (view != null) {

            Context context = view.getContext();
            // Only a context that is itself an Activity is checked. A destroyed or finishing
            // Activity makes the view inactive even while it is still attached.
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity) view.getContext();
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return false;
                }
            }

            // From KitKat on, the framework reports window attachment directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                active = view.isAttachedToWindow();

            } else {
                // 低版本通过屏幕位置判断是否已显示
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                // On older versions a view whose on-screen position is exactly (0, 0) counts as
                // not shown, even if it is laid out at the screen's top-left corner.
                if (x == 0 && y == 0) {
                    active = false;
                }

            }



        } else {
            // The view is only null after release, because the constructor rejects null.
            active = false;
        }
        Logger.writeDefault("view active is: " + active);
        return active;

    }
}
