/*
 * Builds an Rx transformer that applies a timeout only to upstreams implementing TimeoutSettable
 * and passes the same upstream through.
 */
package net.rx;

import net.jalvovia.client.observable.TimeoutSettable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class TimeoutTransformer {

    public static <T> ObservableTransformer<T, T> timeout(final long timeout) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Any other Observable is returned unchanged, with no timeout applied.
                if (upstream instanceof TimeoutSettable) {
                    ((TimeoutSettable)upstream).setTimeout(timeout);
                }
                return upstream;
            }
        };
    }
}
