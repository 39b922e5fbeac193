/*
 * Shadows AccountManager so that an invalidated token comes back. Every token set is remembered,
 * and a blocking token request that finds none gets the remembered one again.
 */
package com.fenrerex.tvhome;

import android.accounts.Account;
import android.accounts.AccountManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's AccountManager as runs (./start) see it: Robolectric's, whose authenticator gives
 * an account its token again after the app invalidated it, as the host's sign-in service issues
 * a fresh one. The token is the one the run gave (Start's account command).
 */
@Implements(AccountManager.class)
public class HostAccountManager extends ShadowAccountManager {
    /**
     * Holds every token ever set, keyed by account name, account type and token type joined with
     * slashes.
     */
    private final Map<String, String> issued = new HashMap<>();

    @Implementation
    @Override
    protected void setAuthToken(Account account, String tokenType, String authToken) {
        issued.put(account.name + "/" + account.type + "/" + tokenType, authToken);
        super.setAuthToken(account, tokenType, authToken);
    }

    @Implementation
    @Override
    protected String blockingGetAuthToken(Account account, String tokenType, boolean notifyAuthFailure) {
        String token = super.blockingGetAuthToken(account, tokenType, notifyAuthFailure);
        String again = issued.get(account.name + "/" + account.type + "/" + tokenType);
        // Only an empty answer from the underlying manager is replaced. The token is set again
        // first, so later plain reads find it too.
        if (token == null && again != null) {
            setAuthToken(account, tokenType, again);
            return again;
        }
        return token;
    }
}
