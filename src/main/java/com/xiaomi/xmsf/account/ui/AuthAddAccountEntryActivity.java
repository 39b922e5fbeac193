/*
 * Starts the platform add-account flow for the "com.xiaomi" account type and "oauth2.0" token type
 * as soon as the activity is created. It passes the outcome to the XiaomiOAuthResponse carried in
 * the launching intent. makeIntent stores the response under the same extra key that addAccount
 * reads back. The callback turns the account manager result into onCancel, onResult or onError,
 * and it finishes the activity even when no response was supplied.
 */
package com.xiaomi.xmsf.account.ui;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.xiaomi.xmsf.account.data.XiaomiOAuthResponse;

import java.io.IOException;

public class AuthAddAccountEntryActivity extends Activity {
    private static final String TAG = "AddAccountEntryActivity";
    private static final String EXTRA_RESPONSE = "extra_response";
    private static final int ERROR_CODE_BAD_AUTHENTICATION = 9;

    private void addAccount() {
        // May be null when the intent was not built by makeIntent; the callback then only
        // finishes.
        final XiaomiOAuthResponse response = getIntent().getParcelableExtra(EXTRA_RESPONSE);
        AccountManagerCallback<Bundle> cb = new AccountManagerCallback<Bundle>() {

            @Override
            public void run(AccountManagerFuture<Bundle> future) {
                Log.d(TAG, "entry ret");
                if (response != null) {
                    try {
                        Bundle b = future.getResult();
                        // A result bundle whose errorCode is 4 is reported as a cancel; any other
                        // bundle, including null, goes to onResult unchanged.
                        if (b != null && b.getInt("errorCode") == 4) {
                            response.onCancel();
                        } else {
                            response.onResult(b);
                        }
                    } catch (OperationCanceledException e) {
                        // canceled, report it as cancel
                        response.onCancel();
                    } catch (IOException e) {
                        // Network failures are reported with error code 3 and the exception's
                        // message.
                        response.onError(3, e.getMessage());
                    } catch (AuthenticatorException e) {
                        response.onError(ERROR_CODE_BAD_AUTHENTICATION, e.getMessage());
                    }
                }
                // This callback is the only place that closes the activity, so every outcome ends
                // here.
                AuthAddAccountEntryActivity.this.finish();
            }
        };
        AccountManager am = AccountManager.get(this);
        // Passing this activity lets the account manager launch the authenticator's own screen;
        // the callback arrives later.
        am.addAccount("com.xiaomi", "oauth2.0", null, null, this, cb, null);
    }

    public static Intent makeIntent(Context context, XiaomiOAuthResponse response) {
        Intent intent = new Intent(context, AuthAddAccountEntryActivity.class);
        // NEW_TASK is needed so callers holding a non-activity context can start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_RESPONSE, response);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addAccount();
        Log.d(TAG, "start entry");
    }

}
