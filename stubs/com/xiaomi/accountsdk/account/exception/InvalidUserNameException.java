/*
 * Stand-in for the sign-in SDK's InvalidUserNameException (the maker's SDK cannot be had): an exception with a message.
 */
package com.xiaomi.accountsdk.account.exception;

public class InvalidUserNameException extends Exception {
    public InvalidUserNameException(String message) {
        super(message);
    }
}
