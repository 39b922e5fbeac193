/*
 * Stand-in for the sign-in SDK's ExtendedAuthToken (the maker's SDK cannot be had): a token and
 * its security, stored as "token,security".
 */
package com.xiaomi.accountsdk.account.data;

import android.text.TextUtils;

public class ExtendedAuthToken {
    public final String authToken;
    public final String security;

    private ExtendedAuthToken(String authToken, String security) {
        this.authToken = authToken;
        this.security = security;
    }

    public static ExtendedAuthToken build(String authToken, String security) {
        return new ExtendedAuthToken(authToken, security);
    }

    /** "token,security" gives both; anything else (null, empty, no comma) gives null. */
    public static ExtendedAuthToken parse(String plain) {
        if (TextUtils.isEmpty(plain)) {
            return null;
        }
        // Limit -1 keeps empty parts: "tok," parses to tok with an empty security, while "a,b,c"
        // gives null.
        String[] parts = plain.split(",", -1);
        return parts.length == 2 ? new ExtendedAuthToken(parts[0], parts[1]) : null;
    }

    public String toPlain() {
        return authToken + "," + security;
    }
}
