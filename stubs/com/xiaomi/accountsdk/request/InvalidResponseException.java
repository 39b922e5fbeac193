/*
 * Stand-in for the sign-in SDK's InvalidResponseException (the maker's SDK cannot be had): an exception with a message.
 */
package com.xiaomi.accountsdk.request;

public class InvalidResponseException extends Exception {
    public InvalidResponseException(String message) {
        super(message);
    }
}
