/*
 * Stand-in for the sign-in SDK's AccessDeniedException (the maker's SDK cannot be had): an exception with a message.
 */
package com.xiaomi.accountsdk.request;

public class AccessDeniedException extends Exception {
    public AccessDeniedException(String message) {
        super(message);
    }
}
