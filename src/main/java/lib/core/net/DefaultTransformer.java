/*
 * Supplies a transformer for BaseCall.addInterceptor that sets the stream's retry policy and
 * returns the same stream.
 */
package lib.core.net;

import net.jalvovia.client.observable.TimeoutSettable;
import net.torbeto.RetryPolicy;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Gives a request the retry policy of the client's config; a later RetryTransformers.withPolicy
 * overrides it.
 */
public class DefaultTransformer {

    public static <T> ObservableTransformer<T, T> create() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Only a stream that accepts a policy is changed; any other passes through.
                // Returning upstream itself keeps it settable for later transformers, and the
                // policy is built when the transformer is applied, not on each subscription.
                if (upstream instanceof TimeoutSettable) {
                    ((TimeoutSettable) upstream).setRetryPolicy(RetryPolicy.current().build());
                }
                return upstream;
            }
        };
    }
}
