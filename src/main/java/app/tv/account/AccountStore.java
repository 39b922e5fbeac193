/*
 * Wraps the system AccountManager for one account type. getAuthToken asks the first account of
 * that type for a token of a given type. invalidateAuthToken removes a token from the manager's
 * cache, so a later request goes back to the authenticator.
 */
package app.tv.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

/**
 * The tokens of the signed-in "com.xiaomi" account, from the system AccountManager.
 */
public class AccountStore {
    private final AccountManager accountManager;

    public AccountStore(Context context) {
        accountManager = AccountManager.get(context);
    }

    /**
     * The first account's token of the given type (level). Any sign-in screen the authenticator
     * needs starts from the activity. Null with no account or no token; blocks, so it runs off the
     * main thread.
     */
    public String getAuthToken(String level, Activity activity, Bundle options) {
        // Only accounts[0] is used; with several accounts of the type, AccountManager decides
        // which one comes first.
        Account[] accounts = accountManager.getAccountsByType("com.xiaomi");
        if (accounts.length == 0) {
            return null;
        }
        try {
            // getResult blocks until the authenticator answers; with a null callback and handler,
            // the result is only read here.
            return accountManager.getAuthToken(accounts[0], level, options, activity, null, null)
                    .getResult().getString(AccountManager.KEY_AUTHTOKEN);
        } catch (OperationCanceledException | AuthenticatorException | IOException e) {
            // Cancellation, authenticator and I/O failures all become null, the same as having no
            // account, so callers cannot tell them apart.
            return null;
        }
    }

    public void invalidateAuthToken(String authToken) {
        // The type must match the one the token was fetched under, or the cached token is not
        // cleared.
        accountManager.invalidateAuthToken("com.xiaomi", authToken);
    }
}
