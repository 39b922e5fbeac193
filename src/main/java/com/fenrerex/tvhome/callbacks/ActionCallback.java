/*
 * Callback with no arguments and no result, run by whoever holds it.
 */
package com.fenrerex.tvhome.callbacks;

public interface ActionCallback {
    void execute();
}
