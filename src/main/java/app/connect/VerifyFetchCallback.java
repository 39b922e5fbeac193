/*
 * Handles the reply to a verify fetch started by VerifyLoginCallback. It reads the data object
 * from the succuss_result string and stores its JSON text as the token on the shared BindConfig,
 * so a later getMiBiBalance can skip the fetch. It then starts the payment.
 */
package app.connect;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyFetchCallback implements PaymentManager.PaymentCallback {
   final VerifyLoginCallback loginCallback;

   VerifyFetchCallback(VerifyLoginCallback loginCallback) {
      this.loginCallback = loginCallback;
   }

   @Override
   public void onFailed(int error, int code, String message, Bundle bundle) {
      // The fetch's own error type and message are replaced; only its code reaches the caller, as
      // error type 1001.
      this.loginCallback.callback.onFailed(1001, code, "get verify failed", new Bundle());
   }

   @Override
   public void onSuccess(Bundle bundle) {
      Log.i("MiTVPaymentManager", "get verify succuss");
      String resultStr = bundle.getString("succuss_result");
      JSONObject data = null;

      try {
         data = (new JSONObject(resultStr)).getJSONObject("data");
      } catch (JSONException e) {
         // A reply that is not JSON or has no data object fails as 1001/107, and no token is
         // stored.
         this.loginCallback.callback.onFailed(1001, 107, "get verify failed", new Bundle());
         return;
      }

      this.loginCallback.bindConfig.setToken(data.toString());
      this.loginCallback.paymentManager.startPayment(this.loginCallback.activity, this.loginCallback.serviceId, this.loginCallback.bindConfig.getToken(), this.loginCallback.callback);
   }
}
