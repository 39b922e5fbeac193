/*
 * Stand-in for the sign-in SDK's InvalidCredentialException (the maker's SDK cannot be had): an exception with a message.
 */
package com.xiaomi.accountsdk.account.exception;

public class InvalidCredentialException extends Exception {
    public InvalidCredentialException(String message) {
        super(message);
    }
}
