/*
 * Stand-in for the sign-in SDK's SimpleRequestForAccount (the maker's SDK cannot be had): a
 * SimpleRequest made with an account's cookies, where a refused access is an authentication
 * failure of that account.
 */
package com.xiaomi.accountsdk.request;

import java.io.IOException;
import java.util.Map;

public class SimpleRequestForAccount {

    public static SimpleRequest.StringContent getAsString(String url, Map<String, ?> params,
            Map<String, ?> cookies, boolean readBody) throws IOException, AuthenticationFailureException {
        try {
            return SimpleRequest.getAsString(url, params, cookies, readBody);
        } catch (AccessDeniedException e) {
            throw new AuthenticationFailureException(e.getMessage());
        }
    }
}
