/*
 * Login step of the flow getMiBiBalance starts. If the BindConfig already holds a token, payment
 * starts at once; otherwise GetVerifyTask runs with a VerifyFetchCallback that stores the token
 * and then pays. Its fields are package-private so VerifyFetchCallback can read the activity,
 * service id, config and caller's callback.
 */
package app.connect;

import android.accounts.Account;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import app.bind.BindConfig;

class VerifyLoginCallback implements PaymentManager.LoginCallback {
    final BindConfig bindConfig;
    final Activity activity;
    final PaymentManager paymentManager;
    final String serviceId;
    final PaymentManager.PaymentCallback callback;

    VerifyLoginCallback(PaymentManager paymentManager, BindConfig bindConfig,
            Activity activity, String serviceId,
            PaymentManager.PaymentCallback callback) {
        this.paymentManager = paymentManager;
        this.bindConfig = bindConfig;
        this.activity = activity;
        this.serviceId = serviceId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Account account) {
        // A null token means none is cached yet; any non-null token, even an empty one, is used as
        // it is.
        if (this.bindConfig.getToken() == null) {
            Log.i("MiTVPaymentManager",
                    "verify does not exist in cache, get verify from server");
            this.paymentManager.new GetVerifyTask(this.activity, account,
                    this.activity, this.serviceId,
                    new VerifyFetchCallback(this)).execute(new Void[0]);
        } else {
            Log.i("MiTVPaymentManager", "verify exist in cache");
            this.paymentManager.startPayment(this.activity, this.serviceId,
                    this.bindConfig.getToken(), this.callback);
        }
    }

    @Override
    public void onFailed(int code, String message) {
        // Login failure is reported as error type 1000, the same as the other login-gated methods.
        this.callback.onFailed(1000, code, message, new Bundle());
    }
}
