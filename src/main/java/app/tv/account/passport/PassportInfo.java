/*
 * Builds a per-service credential snapshot from the first account of the type. obtain fetches that
 * account's token for a service id and splits it with ExtendedAuthToken into a service token and a
 * security value. refreshAuthToken later invalidates the current pair, rebuilt into its plain
 * form, and asks again. The user id and service id never change; only the token and security are
 * replaced. Both steps go through getAuthToken, which turns every failure into a null string.
 */
package app.tv.account.passport;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;

import com.xiaomi.accountsdk.account.data.ExtendedAuthToken;

import java.io.IOException;

/**
 * The signed-in "com.xiaomi" account's credentials for one service: its user id and the service
 * token and security the account holds for that service id. Blocks on the AccountManager, so it
 * is used off the main thread.
 */
public class PassportInfo {
    private final String userId;
    private final String serviceId;
    /**
     * Not final, unlike the ids, because refreshAuthToken replaces it together with security.
     */
    private String serviceToken;
    private String security;

    private PassportInfo(String userId, String serviceId, ExtendedAuthToken token) {
        this.userId = userId;
        this.serviceId = serviceId;
        this.serviceToken = token.authToken;
        this.security = token.security;
    }

    /**
     * Null when there is no account, or when it holds no "token,security" for the service.
     */
    public static PassportInfo obtain(Context context, String serviceId) {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.xiaomi");
        if (accounts.length == 0) {
            return null;
        }
        ExtendedAuthToken token = ExtendedAuthToken.parse(getAuthToken(context, accounts[0], serviceId));
        // The account's name becomes the user id, which refreshAuthToken later uses to rebuild the
        // Account.
        return token == null ? null : new PassportInfo(accounts[0].name, serviceId, token);
    }

    /**
     * Invalidates the service token and takes the one the account gives next; the old one is kept
     * when no new one comes.
     */
    public void refreshAuthToken(Context context) {
        // The string to invalidate is rebuilt from the two parts, so it has to match what the
        // manager cached for the invalidation to take effect.
        AccountManager.get(context).invalidateAuthToken("com.xiaomi",
                ExtendedAuthToken.build(serviceToken, security).toPlain());
        ExtendedAuthToken token = ExtendedAuthToken.parse(
                getAuthToken(context, new Account(userId, "com.xiaomi"), serviceId));
        if (token != null) {
            serviceToken = token.authToken;
            security = token.security;
        }
    }

    private static String getAuthToken(Context context, Account account, String serviceId) {
        try {
            // With notifyAuthFailure true, a token that needs the user to sign in again makes the
            // manager post a notification and give null, which leads to the null returns above.
            return AccountManager.get(context).blockingGetAuthToken(account, serviceId, true);
        } catch (OperationCanceledException | AuthenticatorException | IOException e) {
            return null;
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public String getSecurity() {
        return security;
    }
}
