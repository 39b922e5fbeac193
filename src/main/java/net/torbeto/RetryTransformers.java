package net.torbeto;

import e.a.j_2;
import e.a.m;
import e.a.n;

import net.jalvovia.client.observable.TimeoutSettable;

/**
 * 自动重试的Transformer
 *
 */
public class RetryTransformers {

    public static <T> n<T, T> withPolicy(final RetryPolicy policy) {
        return new n<T, T>() {
            @Override
            public m<T> a(j_2<T> upstream) {
                // Upstream is returned unchanged; the policy only takes effect when it implements
                // TimeoutSettable.
                if (upstream instanceof TimeoutSettable) {
                    ((TimeoutSettable)upstream).setRetryPolicy(policy);
                }
                return upstream;
            }
        };

    }
}
