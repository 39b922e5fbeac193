/*
 * Checks that a RequestObserver bound to an activity disposes its subscription when the activity
 * is destroyed, and not earlier when the activity is paused and stopped. The check runs for both a
 * FragmentActivity and a plain Activity.
 */
package com.fenrerex.http.lifecycle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import net.jalvovia.client.ApiResult;
import net.jalvovia.client.RequestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class RequestLifecycleTest {

    /**
     * The callbacks do nothing; the test only observes the disposal.
     */
    private static class Request extends RequestObserver<String> {
        Request(Activity activity) {
            super(activity);
        }

        @Override
        public void _onFailure(ApiResult<String> result) {
        }

        @Override
        public void _onSuccess(ApiResult<String> result) {
        }

        @Override
        public void _onStart() {
        }
    }

    private void assertDisposedOnDestroy(ActivityController<? extends Activity> controller) {
        Request request = new Request(controller.get());
        // never() neither emits nor completes, so only the lifecycle can end the subscription.
        Observable.<String>never().subscribe(request);
        // Lets anything that subscribe posted to the main looper run before the activity changes
        // state.
        shadowOf(Looper.getMainLooper()).idle();

        controller.pause().stop();
        // Pausing and stopping leave the request running.
        assertFalse(request.isDisposed());
        controller.destroy();
        assertTrue(request.isDisposed());
    }

    @Test
    public void pendingRequestIsDisposedWhenItsActivityIsDestroyed() {
        assertDisposedOnDestroy(Robolectric.buildActivity(FragmentActivity.class).setup());
        assertDisposedOnDestroy(Robolectric.buildActivity(Activity.class).setup());
    }
}
