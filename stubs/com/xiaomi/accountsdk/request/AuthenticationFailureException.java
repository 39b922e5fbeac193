/*
 * Stand-in for the sign-in SDK's AuthenticationFailureException (the maker's SDK cannot be had):
 * the server refused the credentials, a kind of invalid response.
 */
package com.xiaomi.accountsdk.request;

public class AuthenticationFailureException extends InvalidResponseException {
    public AuthenticationFailureException(String message) {
        super(message);
    }
}
