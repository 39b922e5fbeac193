/*
 * Blocking wrapper around a BaseCall. It switches the call's callbacks to the trampoline scheduler
 * and enqueues it with an observer that stores the failure or the success in a one-slot array. It
 * then waits on a latch that onError or onComplete releases. After the wait, the stored result is
 * either returned or has its error thrown. Builder only holds the call for the constructor.
 */
package base.common.net;

import net.jalvovia.client.ApiResult;
import net.jalvovia.client.BaseCall;
import net.jalvovia.client.RequestObserver;
import net.jalvovia.client.exception.ApiException;

import java.util.concurrent.CountDownLatch;

import io.reactivex.schedulers.Schedulers;

/**
 * Runs a BaseCall synchronously: execute blocks until the call ends and returns its result, or
 * throws the call's ApiException. A call that ends without a value (a guard dropped it) throws one
 * too, with code UNKNOWN.
 */
public class HttpRequest {
    private final BaseCall<?> call;

    private HttpRequest(BaseCall<?> call) {
        this.call = call;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public ApiResult execute() throws ApiException {
        final CountDownLatch done = new CountDownLatch(1);
        // Seeded with an UNKNOWN error, so a call that completes without reaching _onSuccess or
        // _onFailure still ends in a throw, not a null result.
        final ApiResult[] result = {new ApiResult(new ApiException(
                new IllegalStateException("the call ended without a result"), ApiException.UNKNOWN))};
        ((BaseCall) call).callbackOn(Schedulers.trampoline()).enqueue(new RequestObserver() {
            @Override
            public void _onFailure(ApiResult failure) {
                result[0] = failure;
            }

            @Override
            public void _onSuccess(ApiResult success) {
                result[0] = success;
            }

            @Override
            public void _onStart() {
            }

            @Override
            public void onError(Throwable t) {
                // super runs before countDown, so whatever RequestObserver does on these events
                // finishes before execute reads result[0].
                super.onError(t);
                done.countDown();
            }

            @Override
            public void onComplete() {
                // Same order as in onError: the latch is released only after super.onComplete
                // returns.
                super.onComplete();
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            // The interrupt flag is set again before the exception is converted, so callers
            // further up can still see it.
            Thread.currentThread().interrupt();
            throw ApiException.handleException(e);
        }
        // Failures come back as an ApiResult holding the error; here they become a thrown
        // ApiException.
        if (result[0].getError() != null) {
            throw result[0].getError();
        }
        return result[0];
    }

    /**
     * Holds the call until build; setRequest returns the builder so calls can be chained.
     */
    public static class Builder {
        private BaseCall<?> call;

        public Builder setRequest(BaseCall<?> call) {
            this.call = call;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(call);
        }
    }
}
