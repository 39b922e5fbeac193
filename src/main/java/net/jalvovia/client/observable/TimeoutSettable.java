/*
 * Lets request transformers set a request stream's timeout, in milliseconds, and its RetryPolicy.
 */
package net.jalvovia.client.observable;

import net.torbeto.RetryPolicy;

/**
 * A request stream whose timeout and retry policy the request transformers can set.
 */
public interface TimeoutSettable {
    void setTimeout(long timeoutMillis);

    void setRetryPolicy(RetryPolicy policy);
}
