/*
 * Checks how AuthAddAccountEntryActivity turns its add-account request into an answer on the OAuth
 * response. A new account becomes RESULT_OK with its name and type. An authenticator error becomes
 * RESULT_FIRST_USER with an error code. A cancel becomes RESULT_CANCELED with no data.
 * ShadowAccountManager holds the pending request until the test settles it, either by adding an
 * account or by completing the held future through reflection.
 */
package com.xiaomi.xmsf.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;

import com.xiaomi.xmsf.account.data.XiaomiOAuthResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AuthAddAccountEntryActivityTest {

    private final List<Object> answers = new ArrayList<>();
    /**
     * Shadow of the application's AccountManager, used to register the authenticator and to settle
     * the pending add.
     */
    private final ShadowAccountManager accounts =
            shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()));

    /** Starts the screen with a response that records each answer as [code, bundle]. */
    private Activity start() {
        XiaomiOAuthResponse response = new XiaomiOAuthResponse(new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                answers.add(resultCode);
                answers.add(resultData);
            }
        });
        // makeIntent packs the response into the intent. setup takes the activity through create,
        // start and resume before the test acts.
        return Robolectric.buildActivity(AuthAddAccountEntryActivity.class,
                AuthAddAccountEntryActivity.makeIntent(RuntimeEnvironment.getApplication(), response))
                .setup().get();
    }

    @Test
    public void addedAccountIsReportedAndTheScreenFinishes() {
        accounts.addAuthenticator("com.xiaomi");
        Activity activity = start();
        // Nothing is answered until the add request completes.
        assertTrue(answers.isEmpty());

        // Adding the account completes the request the activity is waiting on; the idle then
        // delivers its callback.
        accounts.addAccount(new Account("12345", "com.xiaomi"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, answers.get(0));
        Bundle result = (Bundle) answers.get(1);
        // The answer uses AccountManager's standard keys for the name and type.
        assertEquals("12345", result.getString(AccountManager.KEY_ACCOUNT_NAME));
        assertEquals("com.xiaomi", result.getString(AccountManager.KEY_ACCOUNT_TYPE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void authenticatorErrorAndCancelAreReportedAsSuch() {
        // Started before any authenticator for the type is registered.
        Activity failed = start();
        // no authenticator serves the type yet
        accounts.addAccount(new Account("12345", "com.xiaomi"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_FIRST_USER, answers.get(0));
        // That case comes back as error_code 9 in the bundle.
        assertEquals(9, ((Bundle) answers.get(1)).getInt("error_code"));
        assertTrue(failed.isFinishing());

        // Clearing answers makes index 0 and index 1 refer to the second activity's answer.
        answers.clear();
        accounts.addAuthenticator("com.xiaomi");
        Activity canceled = start();
        // the authenticator answers that its user backed out
        Object pending = ReflectionHelpers.getStaticField(ShadowAccountManager.class, "pendingAddFuture");
        // Putting ERROR_CODE_CANCELED into the result bundle before the future starts makes the
        // request finish as canceled.
        ReflectionHelpers.<Bundle>getField(pending, "resultBundle")
                .putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_CANCELED);
        // Starting the future by hand delivers that bundle as the result.
        ReflectionHelpers.callInstanceMethod(pending, "start");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_CANCELED, answers.get(0));
        // Unlike the error path, a cancel sends a null bundle.
        assertNull(answers.get(1));
        assertTrue(canceled.isFinishing());
    }
}
