package net.rx;

import net.observable.TimeoutSettable;

import e.a.j_2;
import e.a.m;
import e.a.n;

public class TimeoutTransformer {

    /**
     * Only an upstream that implements TimeoutSettable receives the timeout. Any other upstream
     * passes through unchanged.
     */
    public static <T> n<T, T> timeout(final long timeout) {
        return new n<T, T>() {
            @Override
            public m<T> a(j_2<T> upstream) {
                if (upstream instanceof TimeoutSettable) {
                    ((TimeoutSettable)upstream).setTimeout(timeout);
                }
                return upstream;
            }
        };
    }
}
