/*
 * Stand-in for the sign-in SDK's NeedNotificationException (the maker's SDK cannot be had): an exception with a message.
 */
package com.xiaomi.accountsdk.account.exception;

public class NeedNotificationException extends Exception {
    public NeedNotificationException(String message) {
        super(message);
    }
}
