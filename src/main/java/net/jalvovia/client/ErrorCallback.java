/*
 * Single-method callback that receives an ApiException to handle.
 */
package net.jalvovia.client;

import net.jalvovia.client.exception.ApiException;

public interface ErrorCallback {
    void handleError(ApiException ex);
}
