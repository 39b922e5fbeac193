/*
 * Helpers over AccountManager and AccountStore that check for, remove and refresh the device's
 * account of the passport type. removeAccount reports its outcome asynchronously through the
 * Callback interface, while token requests and invalidation go straight to AccountStore.
 */
package app.account.helper;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.tv.account.AccountStore;

public class AccountUtil {
    private static final String TAG = "XMAccountUtil";

    public interface Callback {
        void onResult(boolean successful);
    }

    public static boolean hasAccount(Context context, Account account) {
        // The caller's name and type are trimmed before comparison but stored names are not, so "
        // bob" matches a stored "bob", while a stored " bob" never matches.
        if (account == null || account.name == null || account.type == null) {
            return false;
        }
        Account[] accounts = AccountManager.get(context)
                .getAccountsByType("com.xiaomi");
        if (accounts.length <= 0) {
            return false;
        }
        for (Account eac : accounts) {
            if (eac != null
                    && account.name.trim().equals(eac.name)
                    && account.type.trim().equals(eac.type)) {
                Log.d(TAG, "find exist account (" + account + ")");
                return true;
            }
        }
        Log.d(TAG, "not find exist account (" + account + ")");
        return false;
    }

    public static void removeAccount(Context context, final Callback callback) {
        AccountManager am = AccountManager.get(context);
        Account[] accounts = am.getAccountsByType("com.xiaomi");
        // Having nothing to remove counts as success, so the callback gets true.
        if (accounts == null || accounts.length <= 0) {
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }
        // Only the first account of the type is removed. With a null handler the callback runs on
        // the main thread, and the result stays false if the future is not done or getResult
        // throws.
        am.removeAccount(accounts[0], new AccountManagerCallback<Boolean>() {
            @Override
            public void run(AccountManagerFuture<Boolean> future) {
                boolean result = false;
                if (future.isDone()) {
                    try {
                        result = future.getResult();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }, null);
    }

    public static String requestAction(Activity activity, AccountStore accountStore, String level) {
        Bundle queries = new Bundle();
        // The client_action flag of 1 travels in the queries bundle with the requested level.
        queries.putInt("client_action", 1);
        return accountStore.getAuthToken(level, activity, queries);
    }

    public static void handleInvalidToken(AccountStore accountStore, String invalidToken) {
        Log.i(TAG, "invalid token: " + invalidToken);
        accountStore.invalidateAuthToken(invalidToken);
    }
}
