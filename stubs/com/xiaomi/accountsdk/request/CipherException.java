/*
 * Stand-in for the sign-in SDK's CipherException (the maker's SDK cannot be had): an exception with a message.
 */
package com.xiaomi.accountsdk.request;

public class CipherException extends Exception {
    public CipherException(String message) {
        super(message);
    }
}
