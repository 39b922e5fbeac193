/*
 * Provides a transformer that sets a RetryPolicy on the stream it is composed into, but only when
 * that stream implements TimeoutSettable. Other streams pass through unchanged, and no new stream
 * is created.
 */
package net.torbeto;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import net.jalvovia.client.observable.TimeoutSettable;

/**
 * 自动重试的Transformer
 *
 */
public class RetryTransformers {

    public static <T> ObservableTransformer<T, T> withPolicy(final RetryPolicy policy) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                if (upstream instanceof TimeoutSettable) {
                    ((TimeoutSettable)upstream).setRetryPolicy(policy);
                }
                return upstream;
            }
        };

    }
}
