/*
 * Singleton entry point for the account-bound and device-bound purchase operations. Each public
 * method checks its arguments in order and throws InvalidParameterException at the first bad one.
 * It then either starts a server task at once, or first gets an account through login and starts
 * the task from the login callback. Server calls are inner BaseConnectDKServerTask subclasses:
 * each builds a BindRequest (method, params, caching and signing flags), names itself and gives a
 * request path, and the caller's PaymentCallback is handed to the base task. Payments go through
 * PaymentSdk. A cancelled or timed-out payment triggers an order cancel, and the cancel's outcome
 * decides whether the caller sees success or failure.
 */
package app.connect;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.account.AccountStore;
import app.bind.BindConfig;
import app.bind.BindRequest;
import app.bind.BindResult;
import app.bind.DetailedBindResult;
import app.bind.ExpiringBindResult;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentManager {
   /**
    * Source of the current account. It is read again on every getAccount call, so login state here
    * is whatever the store holds at that moment; this class keeps no copy of its own.
    */
   private final AccountStore accountStore;
   /**
    * Used only to start the add-account flow when the store has no account.
    */
   private final AccountManager accountManager;
   /**
    * Set once in the constructor to the application context, never to the Activity passed in.
    */
   private Context context;
   /**
    * Created on the first getInstance call and kept in a static field, so the first caller's
    * context decides which application context is used from then on.
    */
   private static PaymentManager instance;

   /**
    * Keeps the application context rather than the given one, so the static singleton does not
    * hold on to an Activity. DeviceClient is initialised here, before any task built by this
    * instance can read DeviceClient.rid.
    */
   private PaymentManager(Context context) {
      this.context = context.getApplicationContext();
      this.accountStore = AccountStore.getInstance(this.context);
      this.accountManager = AccountManager.get(this.context);
      DeviceClient.init(this.context);
   }

   /**
    * Returns null when the store has no account. login uses it to decide whether to prompt, and
    * the device-based tasks use it to choose the islogin value.
    */
   public Account getAccount() {
      return this.accountStore.getAccount();
   }

   /**
    * Shortcut that passes requireLogin as true, so options stay null and the login screen gets no
    * skip extras.
    */
   private void login(Activity activity, final LoginCallback loginCallback) {
      this.login(activity, loginCallback, true);
   }

   /**
    * If an account is already stored, loginCallback.onSuccess runs synchronously before this
    * method returns. Otherwise the add-account flow starts and the callback fires later from
    * AccountLoginCallback.run. requireLogin changes only the options handed to that flow, not
    * whether it starts.
    */
   private void login(Activity activity, final LoginCallback loginCallback, boolean requireLogin) {
      Log.i("MiTVPaymentManager", "login start");
      final Account account = this.accountStore.getAccount();
      if(account == null) {
         // Wraps the caller's callback only to add logging. Codes and messages produced by
         // AccountLoginCallback pass through unchanged.
         AccountLoginCallback accountLoginCallback = new AccountLoginCallback() {
            @Override
            public void onFailed(int code, String message) {
               Log.e("MiTVPaymentManager", "login onFailed, message:" + message + " error: " + code);
               loginCallback.onFailed(code, message);
            }

            @Override
            public void onSuccess(Account newAccount) {
               // Only the log line depends on newAccount being non-null; onSuccess is forwarded in
               // either case.
               if(newAccount != null) {
                  Log.i("MiTVPaymentManager", "login onSuccess, account:" + newAccount.name);
               }

               loginCallback.onSuccess(newAccount);
            }
         };
         // Null options means the add-account request carries no extras, which is the
         // required-login case.
         Bundle options = null;
         // When login is not required, the login screen offers paying without an account
         if(!requireLogin) {
            options = new Bundle();
            options.putString("skip_text", "免登录支付");
            options.putBoolean("pay_skip", true);
         }

         // With a null handler, AccountManager delivers the result to accountLoginCallback on the
         // main thread. Passing the activity lets the account flow show its own login screen
         // without the caller starting it.
         this.accountManager.addAccount("com.xiaomi", (String)null, (String[])null, options, activity, accountLoginCallback, null);
      } else {
         Log.i("MiTVPaymentManager", "login(exist account) onSuccess, account:" + account.name);
         loginCallback.onSuccess(account);
      }
   }

   /**
    * Pays for an order created without login. On success the result bundle gets the order JSON and
    * the caller's extras. On failure, codes other than 4 and 14 go straight to the caller as error
    * type 1002. Those two codes first run a device-based cancel, and the cancel's reply decides
    * what the caller finally receives.
    */
   private void startOrderPayment(final Activity activity, final Bundle extras, final String order, final String serviceId, final PaymentCallback callback) {
      PaymentSdk.PaymentResultListener resultListener = new PaymentSdk.PaymentResultListener() {
         @Override
         public void onPaymentFailed(String s, final int code, final String message, Bundle bundle) {
            Log.d("MiTVPaymentManager", "payment failed :" + code);
            // Cancelled (4) or timed out (14): cancel the order on the server
            if (code == 4 || code == 14) {
               Log.e("MiTVPaymentManager", "user cancelled payment, call cancel order, order: " + order);
               // orderId stays null if the order JSON lacks the key or cannot be parsed. The
               // exception is only printed and the cancel task still starts.
               String orderId = null;
               try {
                  JSONObject orderJson = new JSONObject(order);
                  orderId = orderJson.getString("orderId");
               } catch (JSONException e) {
                  e.printStackTrace();
               }

               // For example, code 14 sends reason "timeout", while code 4 sends an empty reason,
               // which the cancel task then leaves out of the request.
               String reason;
               if (code == 14) {
                  reason = "timeout";
               } else {
                  reason = "";
               }

               // The account argument is null because this path never logs in. The device-based
               // cancel identifies the device by DeviceClient.rid instead.
               new CancelDeviceBasedOrderTask(activity, orderId, null, activity, serviceId, reason, new PaymentCallback() {
                  @Override
                  public void onFailed(int errorType, int cancelCode, String cancelMessage, Bundle cancelBundle) {
                     Log.i("MiTVPaymentManager", "cancel fail:" + cancelBundle.toString());
                     // failed_result carries the server's reply to the cancel. An empty reply, a
                     // reply that does not parse, or any status other than the one checked below
                     // all report error type 1002 with the cancel's own code and message.
                     String failedResult = cancelBundle.getString("failed_result");
                     if(failedResult != null && failedResult.length() > 0) {
                        try {
                           JSONObject failedJson = new JSONObject(failedResult);
                           // Status 1102 on cancel is reported as a successful payment
                           if(failedJson.getInt("status") == 1102) {
                              // Adds the same keys as onPaymentSuccess, so the caller sees order
                              // and extra_data whichever route reports success.
                              cancelBundle.putString("order", order);
                              cancelBundle.putBundle("extra_data", extras);
                              callback.onSuccess(cancelBundle);
                           } else {
                              callback.onFailed(1002, cancelCode, cancelMessage, cancelBundle);
                           }
                        } catch (JSONException e) {
                           e.printStackTrace();
                           callback.onFailed(1002, cancelCode, cancelMessage, cancelBundle);
                        }
                     } else {
                        callback.onFailed(1002, cancelCode, cancelMessage, cancelBundle);
                     }

                  }

                  @Override
                  public void onSuccess(Bundle cancelBundle) {
                     Log.i("MiTVPaymentManager", "cancel success:" + cancelBundle.toString());
                     // A successful cancel still reports the payment as failed, keeping the
                     // original payment code and message but passing the cancel's bundle.
                     callback.onFailed(1002, code, message, cancelBundle);
                  }
               }).execute(new Void[0]);
            } else {
               callback.onFailed(1002, code, message, bundle);
            }
         }

         @Override
         public void onPaymentSuccess(String s, Bundle bundle) {
            Log.i("MiTVPaymentManager", "payment succuss");
            // extras is nested as a Bundle under extra_data. In payWithOrders and submitOrder,
            // that extras bundle may itself already hold an extra_data JSON string.
            bundle.putString("order", order);
            bundle.putBundle("extra_data", extras);
            callback.onSuccess(bundle);
         }
      };
      PaymentSdk.getInstance(activity).startPayment(activity, extras, order, serviceId, (String)null, resultListener);
   }

   /**
    * The first call creates the instance. Later calls return the same object and ignore their
    * context argument.
    */
   public static PaymentManager getInstance(Context context) {
      if (instance == null) {
         instance = new PaymentManager(context);
      }

      return instance;
   }

   /**
    * Package-private payment start used by the verify callbacks once a verify token is known. It
    * passes no extras and no order JSON. Unlike the order-based paths, it never cancels on failure
    * and adds nothing to the success bundle.
    */
   final void startPayment(Activity activity, String serviceId, String verify, final PaymentCallback callback) {
      PaymentSdk.PaymentResultListener resultListener = new PaymentSdk.PaymentResultListener() {
         @Override
         public void onPaymentFailed(String s, int code, String message, Bundle bundle) {
            // Every failure code, 4 and 14 included, is forwarded directly as error type 1002.
            callback.onFailed(1002, code, message, bundle);
         }

         @Override
         public void onPaymentSuccess(String s, Bundle bundle) {
            Log.i("MiTVPaymentManager", "payment succuss");
            callback.onSuccess(bundle);
         }
      };
      PaymentSdk.getInstance(activity).startPayment(activity, (Bundle)null, serviceId, verify, resultListener);
   }

   /**
    * Requires a configured serviceId and a logged-in account. The caller's callback goes straight
    * to GetVerifyTask, whereas getMiBiBalance routes the same task through VerifyFetchCallback to
    * cache the token and start a payment.
    */
   public void getVerify(final Activity activity, final String serviceId, final PaymentCallback callback) {
      if(activity == null) {
         throw new InvalidParameterException("activity cannot be null");
      } else if(TextUtils.isEmpty(serviceId)) {
         throw new InvalidParameterException("serviceId cannot be empty");
      } else if(BindConfig.fromCode(serviceId) == null) {
         throw new InvalidParameterException("unsupported serviceId");
      } else {
         LoginCallback loginCallback = new LoginCallback() {
            @Override
            public void onFailed(int code, String message) {
               // Login failures reach the caller as error type 1000, with the login code (101, 104
               // or 105 from AccountLoginCallback) and an empty bundle.
               callback.onFailed(1000, code, message, new Bundle());
            }

            @Override
            public void onSuccess(Account account) {
               (new GetVerifyTask(activity, account, activity, serviceId, callback)).execute(new Void[0]);
            }
         };
         this.login(activity, loginCallback);
      }
   }

   /**
    * True exactly when the store holds an account; no server call or token check is made.
    */
   public boolean isLoggedIn() {
      Log.i("MiTVPaymentManager", "hasXiaoMiAccountLogedIn");
      return this.getAccount() != null;
   }

   /**
    * Needs no login. The task reads whatever account the store holds when it builds the request,
    * so a logged-out user still gets a price query.
    */
   public void queryProductPrice(Activity activity, String serviceId, String pcode, PaymentCallback callback) {
        if (activity == null) {
            throw new InvalidParameterException("activity cannot be null");
        } else if (TextUtils.isEmpty(serviceId)) {
            throw new InvalidParameterException("serviceId cannot be empty");
        } else if (TextUtils.isEmpty(pcode)) {
            throw new InvalidParameterException("query product price");
        } else {
           QueryProductPriceTask queryTask = new QueryProductPriceTask(activity, serviceId, pcode, callback);
           queryTask.execute(new Void[0]);
        }
    }

   /**
    * Validates the request object and serviceId, logs in, then runs the account-signed pay-record
    * query with the account login returned.
    */
   public void queryUserPayRecord(final Activity activity, final String serviceId, final UserPayRecordRequest request, final PaymentCallback callback) {
      Log.i("MiTVPaymentManager", "queryUserPayRecord");
      if(activity == null) {
         throw new InvalidParameterException("activity cannot be null");
      } else if(request == null) {
         throw new InvalidParameterException("UserPayRecordRequestModel cannot be null");
      } else if(TextUtils.isEmpty(serviceId)) {
         throw new InvalidParameterException("serviceId cannot be empty");
      } else if(BindConfig.fromCode(serviceId) == null) {
         throw new InvalidParameterException("unsupported serviceId");
      } else {
         LoginCallback loginCallback = new LoginCallback() {
            @Override
            public void onFailed(int code, String message) {
               callback.onFailed(1000, code, message, new Bundle());
            }

            @Override
            public void onSuccess(Account account) {
               QueryUserPayRecordTask task = new QueryUserPayRecordTask(activity, request, account, serviceId, callback);
               // Runs on the shared thread pool instead of the default serial executor that
               // execute() uses, so this query does not wait behind other tasks queued with
               // execute().
               task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
         };
         this.login(activity, loginCallback);
      }
   }

   /**
    * Device-based variant that skips login. The task sends an unsigned request carrying rid and
    * islogin rather than relying on the login flow.
    */
   public void queryDeviceBasedUserPayRecord(Activity activity, final String serviceId, final UserPayRecordRequest request, final PaymentCallback callback, final String deviceRid) {
      Log.i("MiTVPaymentManager", "queryDeviceBasedUserPayRecord");
      if(activity == null) {
         throw new InvalidParameterException("activity cannot be null");
      } else if(request == null) {
         throw new InvalidParameterException("UserPayRecordRequestModel cannot be null");
      } else if(TextUtils.isEmpty(serviceId)) {
         throw new InvalidParameterException("serviceId cannot be empty");
      } else if(BindConfig.fromCode(serviceId) == null) {
         throw new InvalidParameterException("unsupported serviceId");
      } else {
         (new QueryDeviceBasedUserPayRecordTask(activity, request, serviceId, callback, deviceRid)).execute(new Void[0]);
      }
   }

   /**
    * Only orderId is null-checked. payWay and payStatus go to the task unchecked and are added to
    * the request as given.
    */
   public void queryOrderPaymentStatus(final Activity activity, final String serviceId, final String orderId, final String payWay, final String payStatus, final PaymentCallback callback) {
      Log.i("MiTVPaymentManager", "queryOrderPaymentStatus");
      if(activity == null) {
         throw new InvalidParameterException("activity cannot be null");
      } else if(orderId == null) {
         throw new InvalidParameterException("orderId cannot be null");
      } else if(TextUtils.isEmpty(serviceId)) {
         throw new InvalidParameterException("serviceId cannot be empty");
      } else if(BindConfig.fromCode(serviceId) == null) {
         throw new InvalidParameterException("unsupported serviceId");
      } else {
         LoginCallback loginCallback = new LoginCallback() {
            @Override
            public void onFailed(int code, String message) {
               callback.onFailed(1000, code, message, new Bundle());
            }

            @Override
            public void onSuccess(Account account) {
               (new QueryOrderPaymentStatusTask(activity, orderId, account, activity, serviceId, payWay, payStatus, callback)).execute(new Void[0]);
            }
         };
         this.login(activity, loginCallback);
      }
   }

   /**
    * size and start page through the list, and ptype and status filter it. All four are sent as
    * decimal strings with no range check here or in the task.
    */
   public void queryUserBoughtProducts(final Activity activity, final String serviceId, final int size, final int start, final int ptype, final int status, final PaymentCallback callback) {
      Log.i("MiTVPaymentManager", "queryUserBoughtProducts");
      if(activity == null) {
         throw new InvalidParameterException("activity cannot be null");
      } else if(TextUtils.isEmpty(serviceId)) {
         throw new InvalidParameterException("serviceId cannot be empty");
      } else if(BindConfig.fromCode(serviceId) == null) {
         throw new InvalidParameterException("unsupported serviceId");
      } else {
         LoginCallback loginCallback = new LoginCallback() {
            @Override
            public void onFailed(int code, String message) {
               Log.i("MiTVPaymentManager", "queryUserBoughtProducts logined onFailed");
               callback.onFailed(1000, code, message, new Bundle());
            }

            @Override
            public void onSuccess(Account account) {
               Log.i("MiTVPaymentManager", "queryUserBoughtProducts logined onSuccess");
               (new QueryUserBoughtTask(activity, account, activity, serviceId, size, start, ptype, status, callback) {
               }).execute(new Void[0]);
            }
         };
         this.login(activity, loginCallback);
      }
   }

   /**
    * Same query as queryUserBoughtProducts but without login. When deviceRid is empty, the task
    * falls back to DeviceClient.rid, and if that is also empty it sends no rid.
    */
   public void queryDeviceBasedUserBoughtProducts(Activity activity, final String serviceId, final int size, final int start, final int ptype, final int status, final PaymentCallback callback, final String deviceRid) {
      Log.i("MiTVPaymentManager", "queryDeviceBasedUserBoughtProducts");
      if(activity == null) {
         throw new InvalidParameterException("activity cannot be null");
      } else if(TextUtils.isEmpty(serviceId)) {
         throw new InvalidParameterException("serviceId cannot be empty");
      } else if(BindConfig.fromCode(serviceId) == null) {
         throw new InvalidParameterException("unsupported serviceId");
      } else {
         (new QueryDeviceBasedUserBoughtTask(activity, activity, serviceId, size, start, ptype, status, callback, deviceRid) {
         }).execute(new Void[0]);
      }
   }

   /**
    * Logs in, then gets a verify token through VerifyLoginCallback. That callback uses the token
    * cached on the BindConfig, or fetches one with GetVerifyTask and VerifyFetchCallback, and then
    * calls startPayment with it.
    */
   public void getMiBiBalance(final Activity activity, final String serviceId, final PaymentCallback callback) {
      Log.d("MiTVPaymentManager", "getMiBiBalance");
      if (activity == null) {
         throw new InvalidParameterException("activity cannot be null");
      } else if (TextUtils.isEmpty(serviceId)) {
         throw new InvalidParameterException("serviceId cannot be empty");
      } else {
         // Looked up once so the same config object reaches the callbacks, which read the cached
         // token from it and store a fetched token on it.
         final BindConfig config = BindConfig.fromCode(serviceId);
         if (config == null) {
            throw new InvalidParameterException("unsupported serviceId");
         } else {
            this.login(activity, new VerifyLoginCallback(this, config, activity, serviceId, callback));
         }
      }
   }

   /**
    * Expects rawOrderData shaped like
    * {"data":[order,...],"extra_data":"{...}","timeout":seconds,"provider":name} and pays with the
    * account from login plus serviceVerify. If the data array cannot be read, the call fails as
    * 1001/107; if an optional field is bad, that field is skipped and payment still starts.
    */
   public void payWithOrders(final Activity activity, final Bundle bundle, final String rawOrderData, final String serviceId, final String serviceVerify, final PaymentCallback callback) {
      if (activity == null) {
         throw new InvalidParameterException("activity cannot be null");
      } else if (bundle == null) {
         throw new InvalidParameterException("bundle cannot be null");
      } else if (TextUtils.isEmpty(serviceId)) {
         throw new InvalidParameterException("serviceId cannot be empty");
      } else if (TextUtils.isEmpty(rawOrderData)) {
         throw new InvalidParameterException("orders cannot be empty");
      } else if (TextUtils.isEmpty(serviceVerify)) {
         throw new InvalidParameterException("serviceVerify cannot be empty");
      } else {
         LoginCallback loginCallback = new LoginCallback() {
            @Override
            public void onFailed(int code, String message) {
               callback.onFailed(1000, code, message, new Bundle());
            }

            @Override
            public void onSuccess(Account account) {
               String order;

               JSONObject jsonObj;
               try {
                  jsonObj = new JSONObject(rawOrderData);
                  // get(0) keeps only the first order. A missing data key, a non-array value, an
                  // empty array or text that is not JSON all throw and land in the catch below.
                  order = jsonObj.getJSONArray("data").get(0).toString();
               } catch (JSONException e) {
                  // Error type 1001 with code 107 marks order data this method could not read. No
                  // payment is started and the callback gets an empty bundle.
                  callback.onFailed(1001, 107, "create duokan order failed", new Bundle());
                  return;
               }

               try {
                  // Re-parses the chosen order to read its numeric orderId, which becomes the
                  // lookup key into extra_data.
                  long orderId = (new JSONObject(order)).getLong("orderId");
                  Log.i("MiTVPaymentManager", "order id: " + orderId);
                  if (jsonObj.has("extra_data")) {
                     String dataStr = jsonObj.getString("extra_data");
                     // extra_data is a JSON string whose object maps each order id, as text, to an
                     // array; the first element of that array is forwarded. For example, orderId
                     // 42 reads key "42". A missing key throws from getJSONArray and jumps to the
                     // catch, which also skips the timeout and provider steps.
                     JSONArray extraArray = (new JSONObject(dataStr)).getJSONArray("" + orderId);
                     if (extraArray != null && extraArray.length() > 0) {
                        JSONObject extraJson = (JSONObject)extraArray.get(0);
                        if (extraJson != null) {
                           bundle.putString("extra_data", extraJson.toString());
                        }
                     }
                  }

                  if (jsonObj.has("timeout")) {
                     // The timeout arrives in seconds and is stored in milliseconds, so 30 becomes
                     // 30000.
                     long timeout = jsonObj.getLong("timeout");
                     bundle.putLong("timeout", timeout * 1000L);
                  }

                  if (jsonObj.has("provider")) {
                     String provider = jsonObj.getString("provider");
                     bundle.putString("provider", provider);
                  }
               } catch (JSONException e) {
                  // A failure here is only printed. Payment proceeds with whatever keys were put
                  // in the bundle before the failing step.
                  e.printStackTrace();
               }

               // Qualified with PaymentManager.this because this code runs inside the anonymous
               // LoginCallback.
               PaymentManager.this.startPaymentWithAccount(activity, bundle, order, serviceId, account, serviceVerify, callback);
            }
         };
         this.login(activity, loginCallback);
      }
   }


   /**
    * Runs without login. It reads the created-order reply
    * {"data":{"orders":[{orderId,payInfo:[{aliQrPay:{qrCode}}]}],"products":{...}},"timeout":s,"provider":p},
    * puts the QR code into the caller's bundle and pays through startOrderPayment, whose cancel is
    * device-based.
    */
   public void submitOrder(final Activity activity, Bundle bundle, String rawOrderData, final String serviceId, final PaymentCallback callback) {
      if (activity == null) {
         throw new InvalidParameterException("activity cannot be null");
      } else if (bundle == null) {
         throw new InvalidParameterException("bundle cannot be null");
      } else if (TextUtils.isEmpty(serviceId)) {
         throw new InvalidParameterException("serviceId cannot be empty");
      } else if (TextUtils.isEmpty(rawOrderData)) {
         throw new InvalidParameterException("orders cannot be empty");
      } else {
         JSONObject jsonObj = null;
         JSONObject products = null;
         String order;

         try {
            Log.d("MiTVPaymentManager", "roder = " + rawOrderData);
            // Every lookup in this block is required. A missing key, a wrong type or an empty
            // orders or payInfo array fails the call as 1001/107 before any payment starts.
            jsonObj = new JSONObject(rawOrderData);
            JSONObject dataObj = jsonObj.getJSONObject("data");
            // optJSONObject returns null when products is absent, so per-order extra data is
            // optional here, while orders and the QR code are not.
            products = dataObj.optJSONObject("products");
            JSONArray orders = dataObj.getJSONArray("orders");
            JSONObject firstOrder = (JSONObject)orders.get(0);
            order = firstOrder.toString();
            Log.d("MiTVPaymentManager", "submitOrder = " + order.toString());
            JSONArray payInfo = firstOrder.getJSONArray("payInfo");
            JSONObject alipay = (JSONObject)payInfo.get(0);
            JSONObject aliQrPay = alipay.getJSONObject("aliQrPay");
            String aliQrCode = aliQrPay.getString("qrCode");
            // The QR code travels in the caller's bundle, which becomes the payment extras and
            // later the extra_data Bundle in a success result.
            bundle.putString("alipay_qrcode", aliQrCode);
         } catch (JSONException e) {
            callback.onFailed(1001, 107, "create duokan order failed", new Bundle());
            return;
         }

         try {
            long orderId = (new JSONObject(order)).getLong("orderId");
            Log.i("MiTVPaymentManager", "order id: " + orderId);
            if (products != null) {
               // Keyed by the order id as text. The first object of the array is stored as JSON
               // text under extra_data; a missing key throws and skips timeout and provider.
               JSONArray extraArray = products.getJSONArray("" + orderId);
               if (extraArray != null && extraArray.length() > 0) {
                  JSONObject extraJson = (JSONObject)extraArray.get(0);
                  Log.d("MiTVPaymentManager", "extraJsonObj = " + extraJson.toString());
                  if (extraJson != null) {
                     bundle.putString("extra_data", extraJson.toString());
                  }
               }
            }

            if (jsonObj.has("timeout")) {
               long timeout = jsonObj.getLong("timeout");
               Log.d("MiTVPaymentManager", "time out = " + timeout);
               // Same seconds-to-milliseconds conversion as payWithOrders.
               bundle.putLong("timeout", timeout * 1000L);
            }

            if (jsonObj.has("provider")) {
               String provider = jsonObj.getString("provider");
               Log.d("MiTVPaymentManager", "provider = " + provider);
               bundle.putString("provider", provider);
            }
         } catch (JSONException e) {
            // As in payWithOrders, a failure here only skips the remaining optional keys; the QR
            // code and order are already set.
            e.printStackTrace();
         }

         // order is the first order's JSON text. startOrderPayment reads its orderId again if a
         // cancel becomes necessary.
         this.startOrderPayment(activity, bundle, order, serviceId, callback);
      }
   }

   /**
    * Account-based counterpart of startOrderPayment that also passes serviceVerify. On code 4 or
    * 14, the cancel depends on serviceId: 116 starts a cancel without waiting and reports failure
    * at once, 110 never cancels, and any other id waits for the cancel and maps its reply the same
    * way startOrderPayment does.
    */
   private void startPaymentWithAccount(final Activity activity, final Bundle extras, final String order, final String serviceId, final Account account, String serviceVerify, final PaymentCallback callback) {
      PaymentSdk.getInstance(activity).startPayment(activity, extras, order, serviceId, serviceVerify, null, new PaymentSdk.PaymentResultListener() {
         @Override
         public void onPaymentFailed(String s, final int code, final String message, Bundle bundle) {
            Log.d("MiTVPaymentManager", "payment failed :" + code);
            // Cancelled (4) or timed out (14): cancel the order on the server
            if (code == 4 || code == 14) {
               Log.e("MiTVPaymentManager", "user cancelled payment, call cancel order, order: " + order);
               String orderId = null;
               try {
                  JSONObject orderJson = new JSONObject(order);
                  orderId = orderJson.getString("orderId");
               } catch (JSONException e) {
                  e.printStackTrace();
               }

               String reason;
               if (code == 14) {
                  reason = "timeout";
               } else {
                  reason = "";
               }

               // serviceId is non-empty here because payWithOrders rejects an empty id before
               // login starts.
               if (serviceId.equals("116")) {
                  // With a null callback, nothing observes the cancel's reply. The caller gets the
                  // payment failure right away, while the cancel may still be running.
                  new CancelOrderTask(activity, orderId, account, activity, serviceId, reason, null).execute(new Void[0]);
                  callback.onFailed(1002, code, message, bundle);
               } else {
                  String cancelServiceId = serviceId;
                  // For 110, the order is left as it is and the original payment failure is
                  // reported unchanged.
                  if(!cancelServiceId.equals("110")) {
                     new CancelOrderTask(activity, orderId, account, activity, cancelServiceId, reason, new PaymentCallback() {
                        @Override
                        public void onFailed(int errorType, int cancelCode, String cancelMessage, Bundle cancelBundle) {
                           Log.i("MiTVPaymentManager", "cancel fail:" + cancelBundle.toString());
                           String failedResult = cancelBundle.getString("failed_result");
                           if(failedResult != null && failedResult.length() > 0) {
                              try {
                                 JSONObject failedJson = new JSONObject(failedResult);
                                 // Status 1102 on cancel is reported as a successful payment
                                 if(failedJson.getInt("status") == 1102) {
                                    cancelBundle.putString("order", order);
                                    cancelBundle.putBundle("extra_data", extras);
                                    callback.onSuccess(cancelBundle);
                                 } else {
                                    callback.onFailed(1002, cancelCode, cancelMessage, cancelBundle);
                                 }
                              } catch (JSONException e) {
                                 e.printStackTrace();
                                 callback.onFailed(1002, cancelCode, cancelMessage, cancelBundle);
                              }
                           } else {
                              callback.onFailed(1002, cancelCode, cancelMessage, cancelBundle);
                           }

                        }

                        @Override
                        public void onSuccess(Bundle cancelBundle) {
                           Log.i("MiTVPaymentManager", "cancel success:" + cancelBundle.toString());
                           // Same rule as startOrderPayment: once the cancel succeeds, the payment
                           // is still reported as failed, with the original code and message.
                           callback.onFailed(1002, code, message, cancelBundle);
                        }
                     }).execute(new Void[0]);
                  } else {
                     callback.onFailed(1002, code, message, bundle);
                  }
               }
            } else {
               // Failure codes other than 4 and 14 never cancel, whatever the serviceId.
               callback.onFailed(1002, code, message, bundle);
            }

         }

         @Override
         public void onPaymentSuccess(String s, Bundle bundle) {
            Log.i("MiTVPaymentManager", "payment succuss");
            bundle.putString("order", order);
            bundle.putBundle("extra_data", extras);
            callback.onSuccess(bundle);
         }
      });
   }

   /**
    * Requires at least one product, logs in, and posts an account-bound order with the secure flag
    * set. skipLogin is passed to login as its requireLogin argument: true requires an account, and
    * false lets the login screen offer its skip extras. With an account already stored, no screen
    * appears either way.
    */
   public void createOrder(final Activity activity, final String serviceId, final String sn, final int renew, final List<BindResult> bssProducts, final PaymentCallback callback, boolean skipLogin) {
      Log.i("MiTVPaymentManager", "createOrderNew");
      LoginCallback loginCallback;
      if(activity == null) {
         throw new InvalidParameterException("activity cannot be null");
      } else if(TextUtils.isEmpty(serviceId)) {
         throw new InvalidParameterException("serviceId cannot be empty");
      } else if(TextUtils.isEmpty(sn)) {
         throw new InvalidParameterException("sn cannot be empty");
      } else if(bssProducts == null || bssProducts.isEmpty()) {
         throw new InvalidParameterException("BSSProducts cannot be empty");
      } else if(BindConfig.fromCode(serviceId) == null) {
         throw new InvalidParameterException("unsupported serviceId");
      } else {
         loginCallback = new LoginCallback() {
            @Override
            public void onFailed(int code, String message) {
               callback.onFailed(1000, code, message, new Bundle());
            }

            @Override
            public void onSuccess(Account account) {
               // createRequestParams reads the secure flag, so setSecure is called before execute.
               CreateOrderTask task = new CreateOrderTask(activity, activity, account, serviceId, sn, renew, bssProducts, callback);
               task.setSecure(true);
               task.execute(new Void[0]);
            }
         };
         this.login(activity, loginCallback, skipLogin);
      }
   }


   /**
    * Creates an order without login. The request is unsigned, carries rid and islogin, and goes to
    * the device-based order path with the same products encoding as createOrder.
    */
   public void createDeviceBasedOrder(final Activity activity, final String serviceId, final String sn, final int renew, final List<BindResult> bssProducts, final PaymentCallback callback, final String deviceRid) {
      Log.i("MiTVPaymentManager", "createDeviceBasedOrder");
      if(activity == null) {
         throw new InvalidParameterException("activity cannot be null");
      } else if(TextUtils.isEmpty(serviceId)) {
         throw new InvalidParameterException("serviceId cannot be empty");
      } else if(TextUtils.isEmpty(sn)) {
         throw new InvalidParameterException("sn cannot be empty");
      } else if(bssProducts == null || bssProducts.isEmpty()) {
         throw new InvalidParameterException("BSSProducts cannot be empty");
      } else if(BindConfig.fromCode(serviceId) == null) {
         throw new InvalidParameterException("unsupported serviceId");
      } else {
         CreateDeviceBasedOrderTask orderTask = new CreateDeviceBasedOrderTask(activity, activity, serviceId, sn, renew, bssProducts, callback, deviceRid);
         orderTask.setSecure(true);
         orderTask.execute(new Void[0]);
      }
   }

   /**
    * A productId of 0 counts as missing. phone is optional and is sent only when non-empty, and
    * login always requires an account here.
    */
   public void createAutoRenewOrder(final Activity activity, final String serviceId, final long productId, final String phone, final PaymentCallback callback) {
      Log.i("MiTVPaymentManager", "createAutoRenewOrder");
      if(activity == null) {
         throw new InvalidParameterException("activity cannot be null");
      } else if(TextUtils.isEmpty(serviceId)) {
         throw new InvalidParameterException("serviceId cannot be empty");
      } else if(productId == 0L) {
         throw new InvalidParameterException("productId cannot be empty");
      } else if(BindConfig.fromCode(serviceId) == null) {
         throw new InvalidParameterException("unsupported serviceId");
      } else {
         LoginCallback loginCallback = new LoginCallback() {
            @Override
            public void onFailed(int code, String message) {
               callback.onFailed(1000, code, message, new Bundle());
            }

            @Override
            public void onSuccess(Account account) {
               CreateAutoRenewOrderTask task = new CreateAutoRenewOrderTask(activity, account, serviceId, productId, phone, callback);
               task.setSecure(true);
               task.execute(new Void[0]);
            }
         };
         this.login(activity, loginCallback, true);
      }
   }

   /**
    * Passes mid as -1, so the task's positive-mid check keeps mid out of the request on this path.
    */
   public void queryDeviceBasedProductIsBought(Activity activity, final String serviceId, final List<String> pcodes, final PaymentCallback callback, final String deviceRid) {
      Log.i("MiTVPaymentManager", "queryDeviceBasedProductIsBought");
      if(activity == null) {
         throw new InvalidParameterException("activity cannot be null");
      } else if(TextUtils.isEmpty(serviceId)) {
         throw new InvalidParameterException("serviceId cannot be empty");
      } else if(pcodes == null || pcodes.isEmpty()) {
         throw new InvalidParameterException("pCodes cannot be empty");
      } else if(BindConfig.fromCode(serviceId) == null) {
         throw new InvalidParameterException("unsupported serviceId");
      } else {
         (new QueryDeviceBasedProductIsBoughtTask(activity, activity, serviceId, pcodes, -1L, callback, deviceRid)).execute(new Void[0]);
      }
   }

   /**
    * mid is sent only when positive. skipLogin goes to login as requireLogin, the same way
    * createOrder uses it.
    */
   public void queryProductIsBought(final Activity activity, final String serviceId, final List<String> pcodes, final long mid, boolean skipLogin, final PaymentCallback callback) {
      Log.i("MiTVPaymentManager", "queryProductIsBought");
      if(activity == null) {
         throw new InvalidParameterException("activity cannot be null");
      } else if(TextUtils.isEmpty(serviceId)) {
         throw new InvalidParameterException("serviceId cannot be empty");
      } else if(pcodes == null || pcodes.isEmpty()) {
         throw new InvalidParameterException("pCodes cannot be empty");
      } else if(BindConfig.fromCode(serviceId) == null) {
         throw new InvalidParameterException("unsupported serviceId");
      } else {
         LoginCallback loginCallback = new LoginCallback() {
            @Override
            public void onFailed(int code, String message) {
               callback.onFailed(1000, code, message, new Bundle());
            }

            @Override
            public void onSuccess(Account account) {
               (new QueryProductIsBoughtTask(activity, account, activity, serviceId, pcodes, mid, callback) {
               }).execute(new Void[0]);
            }
         };
         this.login(activity, loginCallback, skipLogin);
      }
   }

   /**
    * Requires login, but the task reads the account from the store again when it builds the
    * request, instead of using the account that login passed in.
    */
   public void activateRedeemCode(final Activity activity, final String serviceId, final String redeemCode, final PaymentCallback callback) {
      if (activity == null) {
         throw new InvalidParameterException("activity cannot be null");
      } else if (TextUtils.isEmpty(serviceId)) {
         throw new InvalidParameterException("serviceId cannot be empty");
      } else if (TextUtils.isEmpty(redeemCode)) {
         throw new InvalidParameterException("redeemCode cannot be empty");
      } else if (BindConfig.fromCode(serviceId) == null) {
         throw new InvalidParameterException("unsupported serviceId");
      } else {
         LoginCallback loginCallback = new LoginCallback() {
            @Override
            public void onFailed(int code, String message) {
               callback.onFailed(1000, code, message, new Bundle());
            }

            @Override
            public void onSuccess(Account account) {
               (PaymentManager.this.new ActivateRedeemCodeTask(activity, serviceId, redeemCode, callback)).execute(new Void[0]);
            }
         };
         this.login(activity, loginCallback);
      }
   }

   /**
    * Bridges AccountManager's callback to LoginCallback; the anonymous subclass in login supplies
    * onFailed and onSuccess. Errors map to codes: user cancel 104, authenticator error or missing
    * account 105, I/O 101.
    */
   private abstract class AccountLoginCallback implements AccountManagerCallback<Bundle>, LoginCallback {
      private AccountLoginCallback() {
      }

      @Override
      public void run(AccountManagerFuture<Bundle> future) {
         // When the future is not done, run returns without calling either onFailed or onSuccess.
         if (future.isDone()) {
            Bundle accountBundle;
            try {
               accountBundle = (Bundle)future.getResult();
            } catch (OperationCanceledException e) {
               Log.e("MiTVPaymentManager", "login failed : user canceled " + e);
               this.onFailed(104, e.getMessage());
               return;
            } catch (AuthenticatorException e) {
               Log.e("MiTVPaymentManager", "login failed : authenticator exception " + e);
               this.onFailed(105, e.getMessage());
               return;
            } catch (IOException e) {
               Log.e("MiTVPaymentManager", "login failed : io exception " + e);
               this.onFailed(101, e.getMessage());
               return;
            }

            // A null result bundle is treated like an authenticator error and fails with 105.
            if (accountBundle == null) {
               Log.e("MiTVPaymentManager", "login failed : authentication failed");
               this.onFailed(105, "authentication failed");
            } else {
               // The account comes back from the store, not from the result bundle. Success
               // therefore depends on the store seeing the newly added account; if it does not,
               // the flow still fails with 105.
               Account account = PaymentManager.this.accountStore.getAccount();
               if (account == null) {
                  Log.e("MiTVPaymentManager", "login failed : authentication failed");
                  this.onFailed(105, "authentication failed");
               } else {
                  this.onSuccess(account);
               }
            }
         }

      }
   }

   /**
    * Posts the redeem code, uncached, to the exchange path. The request's account is whatever the
    * store holds at build time.
    */
   private class ActivateRedeemCodeTask extends BaseConnectDKServerTask {
      private String redeemCode;
      private String serviceId;

      public ActivateRedeemCodeTask(Activity activity, String serviceId, String redeemCode, PaymentCallback callback) {
         super(activity, serviceId, callback);
         this.serviceId = serviceId;
         this.redeemCode = redeemCode;
      }

      @Override
      protected BindRequest createRequestParams() {
         Account account = getAccount();
         BindRequest bindRequest = new BindRequest(account, this.serviceId);
         bindRequest.setCacheable(false);
         bindRequest.setMethod("POST");
         bindRequest.addParam("redeemcode", redeemCode);
         return bindRequest;
      }

      @Override
      protected String getApiPath() {
         return "ActivateRedeemCode";
      }

      @Override
      protected String getRequestPath() {
         return "/security/bss/mi/redeemcode/exchange/";
      }

      @Override
      protected void onDataReceived(JSONObject jsonObj) {
         // Only logs. This override never calls the callback itself.
         Log.d(this.getApiPath(), "handleSuccess");
      }
   }

   /**
    * Posts pid and an optional phone for the logged-in account. secure starts false, like any
    * boolean field, until setSecure is called.
    */
   private class CreateAutoRenewOrderTask extends BaseConnectDKServerTask {
      private boolean secure;
      private Account account;
      private String serviceId;
      private long productId;
      private String phone;

      public CreateAutoRenewOrderTask(Activity activity, Account account, String serviceId, long productId, String phone, PaymentCallback callback) {
         super(activity, serviceId, callback);
         this.account = account;
         this.serviceId = serviceId;
         this.productId = productId;
         this.phone = phone;
      }

      @Override
      protected BindRequest createRequestParams() {
         BindRequest bindRequest = new BindRequest(this.account, this.serviceId);
         bindRequest.setCacheable(false);
         bindRequest.setMethod("POST");
         bindRequest.setSecure(this.secure);
         // pid is sent as decimal text, so 1001L becomes "1001".
         bindRequest.addParam("pid", String.valueOf(this.productId));
         if (!TextUtils.isEmpty(this.phone)) {
            bindRequest.addParam("phone", this.phone);
         }

         return bindRequest;
      }

      @Override
      protected String getApiPath() {
         return "CreateAutorenewOrderTask";
      }

      @Override
      protected String getRequestPath() {
         return "/security/bss/autorenew/";
      }

      @Override
      protected void onDataReceived(JSONObject jsonObj) {
         Log.i("MiTVPaymentManager", "CreateAutorenewOrderTask handleSuccess: " + jsonObj);
      }

      public void setSecure(boolean secure) {
         this.secure = secure;
      }
   }

   /**
    * Device-based order creation. It encodes products the same way as CreateOrderTask, but sends
    * the request unsigned and adds rid and islogin.
    */
   private class CreateDeviceBasedOrderTask extends BaseConnectDKServerTask {
      private Account account;
      private List<BindResult> products;
      private boolean secure = false;
      private int renew;
      private String serviceId;
      private String sn;
      private String rid;

      public CreateDeviceBasedOrderTask(Context context, Activity activity, String serviceId, String sn, int renew, List<BindResult> products, PaymentCallback callback, String rid) {
         super(activity, serviceId, callback);
         this.products = products;
         this.serviceId = serviceId;
         this.sn = sn;
         this.renew = renew;
         this.rid = rid;
      }

      @Override
      protected BindRequest createRequestParams() {
         BindRequest bindRequest = new BindRequest(this.account, this.serviceId);
         bindRequest.setCacheable(false);
         bindRequest.setSigned(false);
         bindRequest.setMethod("POST");
         bindRequest.setSecure(this.secure);
         // Each BindResult becomes one JSON object, with id from getTime() and quantity from
         // getVersion() plus fields for its subtype. For example, an ExpiringBindResult with
         // expiry 0 and an empty message yields only id and quantity.
         JSONArray jsonArray = new JSONArray();
         for (BindResult result : this.products) {
            JSONObject jsonObj = new JSONObject();

            try {
               jsonObj.put("id", result.getTime());
               jsonObj.put("quantity", result.getVersion());
               // For a DetailedBindResult, content_id, cp_content_id and content_name come from
               // getSize(), getTitle() and getDetail(), and cp_data is added only when the message
               // is non-empty.
               if(result instanceof DetailedBindResult) {
                  DetailedBindResult detailedBindResult = (DetailedBindResult)result;
                  jsonObj.put("content_id", detailedBindResult.getSize());
                  jsonObj.put("cp_content_id", detailedBindResult.getTitle());
                  jsonObj.put("content_name", detailedBindResult.getDetail());
                  if(!TextUtils.isEmpty(detailedBindResult.getMessage())) {
                     jsonObj.put("cp_data", detailedBindResult.getMessage());
                  }
               } else if(result instanceof ExpiringBindResult) {
                  ExpiringBindResult expiringBindResult = (ExpiringBindResult)result;
                  // channel_id is added only when the expiry value is positive.
                  if(expiringBindResult.getExpiry() > 0L) {
                     jsonObj.put("channel_id", expiringBindResult.getExpiry());
                  }

                  if(!TextUtils.isEmpty(expiringBindResult.getMessage())) {
                     jsonObj.put("cp_data", expiringBindResult.getMessage());
                  }
               }
            } catch (JSONException e) {
               // A JSONException is only printed. The partly filled object is still appended, so
               // the array keeps one entry per product.
               e.printStackTrace();
            }

            jsonArray.put(jsonObj);
         }

         bindRequest.addParam("products", jsonArray.toString());
         bindRequest.addParam("sn", this.sn);
         // rid precedence: the caller's rid first, then DeviceClient.rid, otherwise no rid
         // parameter at all.
         if(!TextUtils.isEmpty(this.rid)) {
            bindRequest.addParam("rid", this.rid);
         } else if(!TextUtils.isEmpty(DeviceClient.rid)) {
            bindRequest.addParam("rid", DeviceClient.rid);
         }

         // islogin reflects the store when the request is built, not whether this call went
         // through login.
         if(PaymentManager.this.getAccount() != null) {
            bindRequest.addParam("islogin", "1");
         } else {
            bindRequest.addParam("islogin", "0");
         }

         bindRequest.addParam("renew", String.valueOf(this.renew));
         return bindRequest;
      }

      @Override
      protected String getApiPath() {
         return "CreateDeviceBasedOrderTask";
      }

      @Override
      protected String getRequestPath() {
         return "/security/bss/vl/order/";
      }

      @Override
      protected void onDataReceived(JSONObject jsonObj) {
         Log.i("MiTVPaymentManager", "handleSuccess: " + jsonObj);
      }

      public void setSecure(boolean secure) {
         this.secure = secure;
      }
   }

   /**
    * Signed, account-bound order creation. It uses the same products encoding as the device-based
    * task, adds sn and renew, and sends no rid or islogin.
    */
   private class CreateOrderTask extends BaseConnectDKServerTask {
      private Account account;
      private List<BindResult> products;
      private boolean secure = false;
      private int renew;
      private String serviceId;
      private String sn;

      public CreateOrderTask(Context context, Activity activity, Account account, String serviceId, String sn, int renew, List<BindResult> products, PaymentCallback callback) {
         super(activity, serviceId, callback);
         this.products = products;
         this.account = account;
         this.serviceId = serviceId;
         this.sn = sn;
         this.renew = renew;
      }

      @Override
      protected BindRequest createRequestParams() {
         BindRequest bindRequest = new BindRequest(this.account, this.serviceId);
         bindRequest.setCacheable(false);
         bindRequest.setMethod("POST");
         bindRequest.setSecure(this.secure);
         JSONArray jsonArray = new JSONArray();
         for (BindResult result : this.products) {
            JSONObject jsonObj = new JSONObject();

            try {
               jsonObj.put("id", result.getTime());
               jsonObj.put("quantity", result.getVersion());
               if(result instanceof DetailedBindResult) {
                  DetailedBindResult detailedBindResult = (DetailedBindResult)result;
                  jsonObj.put("content_id", detailedBindResult.getSize());
                  jsonObj.put("cp_content_id", detailedBindResult.getTitle());
                  jsonObj.put("content_name", detailedBindResult.getDetail());
                  if(!TextUtils.isEmpty(detailedBindResult.getMessage())) {
                     jsonObj.put("cp_data", detailedBindResult.getMessage());
                  }
               } else if(result instanceof ExpiringBindResult) {
                  ExpiringBindResult expiringBindResult = (ExpiringBindResult)result;
                  if(expiringBindResult.getExpiry() > 0L) {
                     jsonObj.put("channel_id", expiringBindResult.getExpiry());
                  }

                  if(!TextUtils.isEmpty(expiringBindResult.getMessage())) {
                     jsonObj.put("cp_data", expiringBindResult.getMessage());
                  }
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }

            jsonArray.put(jsonObj);
         }

         bindRequest.addParam("products", jsonArray.toString());
         bindRequest.addParam("sn", this.sn);
         // renew is sent as the decimal text of the int given to createOrder.
         bindRequest.addParam("renew", String.valueOf(this.renew));
         return bindRequest;
      }

      @Override
      protected String getApiPath() {
         return "CreateOrderTask";
      }

      @Override
      protected String getRequestPath() {
         return "/security/bss/order/";
      }

      @Override
      protected void onDataReceived(JSONObject jsonObj) {
         Log.i("MiTVPaymentManager", "CreateOrderTask handleSuccess: " + jsonObj);
      }

      public void setSecure(boolean secure) {
         this.secure = secure;
      }
   }

   /**
    * On success, the account is non-null: either it was already stored or the add-account flow
    * finished and the store has it. On failure, the code is one of those set in
    * AccountLoginCallback.
    */
   interface LoginCallback {
      void onFailed(int code, String message);

      void onSuccess(Account account);
   }

   /**
    * Checks device-based purchase of the listed pcodes. They go out as one JSON array string, so
    * two codes a and b become ["a","b"]. The request is unsigned and adds rid and islogin.
    */
   private class QueryDeviceBasedProductIsBoughtTask extends BaseConnectDKServerTask {
      private Account account;
      private long mid;
      private List<String> pcodes;
      private String serviceId;
      private String rid;

      public QueryDeviceBasedProductIsBoughtTask(Context context, Activity activity, String serviceId, List<String> pcodes, long mid, PaymentCallback callback, String rid) {
         super(activity, serviceId, callback);
         this.serviceId = serviceId;
         this.pcodes = pcodes;
         this.mid = mid;
         this.rid = rid;
      }

      @Override
      protected BindRequest createRequestParams() {
         BindRequest bindRequest = new BindRequest(this.account, this.serviceId);
         bindRequest.setCacheable(false);
         bindRequest.setSigned(false);
         bindRequest.setMethod("GET");
         JSONArray jsonArray = new JSONArray();
         for (String pcode : this.pcodes) {
            jsonArray.put(pcode);
         }

         bindRequest.addParam("pcode", jsonArray.toString());
         // queryDeviceBasedProductIsBought always passes -1, so mid is never sent from that path.
         if(this.mid > 0L) {
            bindRequest.addParam("mid", "" + this.mid);
         }

         if(!TextUtils.isEmpty(this.rid)) {
            bindRequest.addParam("rid", this.rid);
         } else if(!TextUtils.isEmpty(DeviceClient.rid)) {
            bindRequest.addParam("rid", DeviceClient.rid);
         }

         if(PaymentManager.this.getAccount() != null) {
            bindRequest.addParam("islogin", "1");
         } else {
            bindRequest.addParam("islogin", "0");
         }

         return bindRequest;
      }

      @Override
      protected String getApiPath() {
         return "QueryProductIsBoughtTask";
      }

      @Override
      protected String getRequestPath() {
         return "/security/bss/vl/userbuy/check/";
      }

      @Override
      protected void onDataReceived(JSONObject jsonObj) {
         Log.i(this.getApiPath(), "result: " + jsonObj);
      }
   }

   /**
    * Account-signed purchase check. It uses the same pcode array and positive-mid rule as the
    * device-based task, but sends no rid or islogin.
    */
   private class QueryProductIsBoughtTask extends BaseConnectDKServerTask {
      private Account account;
      private long mid;
      private List<String> pcodes;
      private String serviceId;

      public QueryProductIsBoughtTask(Context context, Account account, Activity activity, String serviceId, List<String> pcodes, long mid, PaymentCallback callback) {
         super(activity, serviceId, callback);
         this.account = account;
         this.serviceId = serviceId;
         this.pcodes = pcodes;
         this.mid = mid;
      }

      @Override
      protected BindRequest createRequestParams() {
         BindRequest bindRequest = new BindRequest(this.account, this.serviceId);
         bindRequest.setCacheable(false);
         bindRequest.setMethod("GET");
         JSONArray jsonArray = new JSONArray();
         for (String pcode : this.pcodes) {
            jsonArray.put(pcode);
         }

         bindRequest.addParam("pcode", jsonArray.toString());
         if(this.mid > 0L) {
            bindRequest.addParam("mid", "" + this.mid);
         }

         return bindRequest;
      }

      @Override
      protected String getApiPath() {
         return "QueryProductIsBoughtTask";
      }

      @Override
      protected String getRequestPath() {
         return "/security/bss/userbuy/check/";
      }

      @Override
      protected void onDataReceived(JSONObject jsonObj) {
         Log.i(this.getApiPath(), "result: " + jsonObj);
      }
   }

   /**
    * Paged device-based purchase list. The four ints go out as decimal text, followed by rid and
    * islogin under the same rules as the other device-based tasks.
    */
   private class QueryDeviceBasedUserBoughtTask extends BaseConnectDKServerTask {
      private Account account;
      private int ptype;
      private int size;
      private int start;
      private int status;
      private String serviceId;
      private String rid;

      public QueryDeviceBasedUserBoughtTask(Context context, Activity activity, String serviceId, int size, int start, int ptype, int status, PaymentCallback callback, String rid) {
         super(activity, serviceId, callback);
         this.serviceId = serviceId;
         this.size = size;
         this.start = start;
         this.ptype = ptype;
         this.status = status;
         this.rid = rid;
      }

      @Override
      protected BindRequest createRequestParams() {
         BindRequest bindRequest = new BindRequest(this.account, this.serviceId);
         bindRequest.setCacheable(false);
         bindRequest.setSigned(false);
         bindRequest.setMethod("GET");
         bindRequest.addParam("size", "" + this.size);
         bindRequest.addParam("start", "" + this.start);
         bindRequest.addParam("ptype", "" + this.ptype);
         bindRequest.addParam("status", "" + this.status);
         if(!TextUtils.isEmpty(this.rid)) {
            bindRequest.addParam("rid", this.rid);
         } else if(!TextUtils.isEmpty(DeviceClient.rid)) {
            bindRequest.addParam("rid", DeviceClient.rid);
         }

         if(PaymentManager.this.getAccount() != null) {
            bindRequest.addParam("islogin", "1");
         } else {
            bindRequest.addParam("islogin", "0");
         }

         return bindRequest;
      }

      @Override
      protected String getApiPath() {
         return "QueryDevicebasedUserBoughtTask";
      }

      @Override
      protected String getRequestPath() {
         return "/security/bss/vl/userbuy/query/";
      }

      @Override
      protected void onDataReceived(JSONObject jsonObj) {
      }
   }

   /**
    * Account-signed counterpart of QueryDeviceBasedUserBoughtTask with the same four paging and
    * filter params.
    */
   private class QueryUserBoughtTask extends BaseConnectDKServerTask {
      private Account account;
      private int ptype;
      private int size;
      private int start;
      private int status;
      private String serviceId;

      public QueryUserBoughtTask(Context context, Account account, Activity activity, String serviceId, int size, int start, int ptype, int status, PaymentCallback callback) {
         super(activity, serviceId, callback);
         this.account = account;
         this.serviceId = serviceId;
         this.size = size;
         this.start = start;
         this.ptype = ptype;
         this.status = status;
      }

      @Override
      protected BindRequest createRequestParams() {
         BindRequest bindRequest = new BindRequest(this.account, this.serviceId);
         bindRequest.setCacheable(false);
         bindRequest.setMethod("GET");
         bindRequest.addParam("size", "" + this.size);
         bindRequest.addParam("start", "" + this.start);
         bindRequest.addParam("ptype", "" + this.ptype);
         bindRequest.addParam("status", "" + this.status);
         return bindRequest;
      }

      @Override
      protected String getApiPath() {
         return "QueryUserBoughtTask";
      }

      @Override
      protected String getRequestPath() {
         return "/security/bss/userbuy/query/";
      }

      @Override
      protected void onDataReceived(JSONObject jsonObj) {
      }
   }

   /**
    * Shares its path with CreateOrderTask and CancelOrderTask; only the method differs: GET here,
    * POST to create, DELETE to cancel.
    */
   private class QueryOrderPaymentStatusTask extends BaseConnectDKServerTask {
      private Account account;
      private String orderId;
      private String payStatus;
      private String payWay;
      private String serviceId;

      public QueryOrderPaymentStatusTask(Context context, String orderId, Account account, Activity activity, String serviceId, String payWay, String payStatus, PaymentCallback callback) {
         super(activity, serviceId, callback);
         this.account = account;
         this.serviceId = serviceId;
         this.orderId = orderId;
         this.payWay = payWay;
         this.payStatus = payStatus;
      }

      @Override
      protected BindRequest createRequestParams() {
         BindRequest bindRequest = new BindRequest(this.account, this.serviceId);
         bindRequest.setCacheable(false);
         bindRequest.setMethod("GET");
         bindRequest.addParam("orderid", this.orderId);
         bindRequest.addParam("payWay", this.payWay);
         bindRequest.addParam("payStatus", this.payStatus);
         return bindRequest;
      }

      @Override
      protected String getApiPath() {
         return "QueryOrderPaymentStatusTask";
      }

      @Override
      protected String getRequestPath() {
         return "/security/bss/order/";
      }

      @Override
      protected void onDataReceived(JSONObject jsonObj) {
      }
   }

   /**
    * DELETE on the account order path. An empty reason, as used for user cancels, is left out of
    * the request.
    */
   private class CancelOrderTask extends BaseConnectDKServerTask {
      private Account account;
      private String orderId;
      private String reason;
      private String serviceId;

      public CancelOrderTask(Context context, String orderId, Account account, Activity activity, String serviceId, String reason, PaymentCallback callback) {
         super(activity, serviceId, callback);
         this.account = account;
         this.serviceId = serviceId;
         this.orderId = orderId;
         this.reason = reason;
      }

      @Override
      protected BindRequest createRequestParams() {
         BindRequest bindRequest = new BindRequest(this.account, this.serviceId);
         bindRequest.setCacheable(false);
         bindRequest.setMethod("DELETE");
         bindRequest.addParam("orderid", this.orderId);
         // Because of trim(), a reason made only of spaces is also left out.
         if(this.reason != null && !this.reason.trim().equals("")) {
            bindRequest.addParam("reason", this.reason);
         }

         return bindRequest;
      }

      @Override
      protected String getApiPath() {
         return "CancelOrderTask";
      }

      @Override
      protected String getRequestPath() {
         return "/security/bss/order/";
      }

      @Override
      protected void onDataReceived(JSONObject jsonObj) {
      }
   }

   /**
    * Device-based cancel. Unlike the other device-based tasks it takes no per-call rid and sends
    * only DeviceClient.rid when it is set.
    */
   private class CancelDeviceBasedOrderTask extends BaseConnectDKServerTask {
      private Account account;
      private String orderId;
      private String reason;
      private String serviceId;

      public CancelDeviceBasedOrderTask(Context context, String orderId, Account account, Activity activity, String serviceId, String reason, PaymentCallback callback) {
         super(activity, serviceId, callback);
         this.serviceId = serviceId;
         this.orderId = orderId;
         this.reason = reason;
      }

      @Override
      protected BindRequest createRequestParams() {
         BindRequest bindRequest = new BindRequest(this.account, this.serviceId);
         bindRequest.setCacheable(false);
         bindRequest.setSigned(false);
         bindRequest.setMethod("DELETE");
         bindRequest.addParam("orderid", this.orderId);
         if(this.reason != null && !this.reason.trim().equals("")) {
            bindRequest.addParam("reason", this.reason);
         }

         if (!TextUtils.isEmpty(DeviceClient.rid)) {
            Log.d("MiTVPaymentManager", "add rid");
            bindRequest.addParam("rid", DeviceClient.rid);
         }

         if (PaymentManager.this.getAccount() != null) {
            bindRequest.addParam("islogin", "1");
         } else {
            bindRequest.addParam("islogin", "0");
         }

         return bindRequest;
      }

      @Override
      protected String getApiPath() {
         return "CancelDeviceBasedOrderTask";
      }

      @Override
      protected String getRequestPath() {
         return "/security/bss/vl/order/";
      }

      @Override
      protected void onDataReceived(JSONObject jsonObj) {
      }
   }

   /**
    * Fetches the verify token with a plain uncached GET to the sign path. It is package-private so
    * VerifyLoginCallback can create it through its PaymentManager reference.
    */
   class GetVerifyTask extends BaseConnectDKServerTask {
      private Account account;
      private String serviceId;

      public GetVerifyTask(Context context, Account account, Activity activity, String serviceId, PaymentCallback callback) {
         super(activity, serviceId, callback);
         this.account = account;
         this.serviceId = serviceId;
      }

      @Override
      protected BindRequest createRequestParams() {
         BindRequest bindRequest = new BindRequest(this.account, this.serviceId);
         bindRequest.setCacheable(false);
         bindRequest.setMethod("GET");
         return bindRequest;
      }

      @Override
      protected String getApiPath() {
         return "GetVerifyTask";
      }

      @Override
      protected String getRequestPath() {
         return "/security/bss/sign/";
      }

      @Override
      protected void onDataReceived(JSONObject jsonObj) {
      }
   }



   /**
    * Device-based pay-record query. It applies the -1000 "not set" rule to the optional filters
    * and then adds rid and islogin.
    */
   public class QueryDeviceBasedUserPayRecordTask extends BaseConnectDKServerTask {
      private Account account;
      private UserPayRecordRequest request;
      private String serviceId;

      public QueryDeviceBasedUserPayRecordTask(Activity activity, UserPayRecordRequest request, String serviceId, PaymentCallback callback, String rid) {
         super(activity, serviceId, callback);
         this.request = request;
         this.serviceId = serviceId;
         this.rid = rid;
      }

      private String rid;

      @Override
      protected BindRequest createRequestParams() {
         BindRequest bindRequest = new BindRequest(this.account, this.serviceId);
         bindRequest.setCacheable(false);
         bindRequest.setSigned(false);
         bindRequest.setMethod("GET");
         bindRequest.addParam("size", "" + this.request.getSize());
         bindRequest.addParam("start", "" + this.request.getStart());
         // Only -1000 means not set. Any other value, including 0 or other negatives, is sent.
         if (this.request.startTime != -1000) {
            bindRequest.addParam("startTime", "" + this.request.startTime);
         }

         if (this.request.endTime != -1000) {
            bindRequest.addParam("endTime", "" + this.request.endTime);
         }

         if (this.request.orderBy != -1000) {
            bindRequest.addParam("orderby", "" + this.request.orderBy);
         }

         if (this.request.status != -1000) {
            bindRequest.addParam("status", "" + this.request.status);
         }

         if (!TextUtils.isEmpty(this.rid)) {
            bindRequest.addParam("rid", this.rid);
         } else if (!TextUtils.isEmpty(DeviceClient.rid)) {
            bindRequest.addParam("rid", DeviceClient.rid);
         }

         if (PaymentManager.this.getAccount() != null) {
            bindRequest.addParam("islogin", "1");
         } else {
            bindRequest.addParam("islogin", "0");
         }

         return bindRequest;
      }

      @Override
      protected String getApiPath() {
         return "QueryUserPayRecordTask";
      }

      @Override
      protected String getRequestPath() {
         return "/security/bss/vl/user/order/";
      }

      @Override
      protected void onDataReceived(JSONObject jsonObj) {
      }
   }

   /**
    * Account-signed pay-record query with the same size, start and -1000 filter rules, but no rid
    * or islogin.
    */
   public class QueryUserPayRecordTask extends BaseConnectDKServerTask {
      private Account account;
      private UserPayRecordRequest request;
      private String serviceId;

      public QueryUserPayRecordTask(Activity activity, UserPayRecordRequest request, Account account, String serviceId, PaymentCallback callback) {
         super(activity, serviceId, callback);
         this.request = request;
         this.account = account;
         this.serviceId = serviceId;
      }

      @Override
      protected BindRequest createRequestParams() {
         BindRequest bindRequest = new BindRequest(this.account, this.serviceId);
         bindRequest.setCacheable(false);
         bindRequest.setMethod("GET");
         bindRequest.addParam("size", "" + this.request.getSize());
         bindRequest.addParam("start", "" + this.request.getStart());
         if (this.request.startTime != -1000) {
            bindRequest.addParam("startTime", "" + this.request.startTime);
         }

         if (this.request.endTime != -1000) {
            bindRequest.addParam("endTime", "" + this.request.endTime);
         }

         if (this.request.orderBy != -1000) {
            bindRequest.addParam("orderby", "" + this.request.orderBy);
         }

         if (this.request.status != -1000) {
            bindRequest.addParam("status", "" + this.request.status);
         }

         return bindRequest;
      }

      @Override
      protected String getApiPath() {
         return "QueryUserPayRecordTask";
      }

      @Override
      protected String getRequestPath() {
         return "/security/bss/user/order/";
      }

      @Override
      protected void onDataReceived(JSONObject jsonObj) {
      }
   }

   /**
    * Holds the parameters for both pay-record queries. size and start are fixed at construction.
    * endTime, orderBy and startTime default to -1000 and are omitted until set. status defaults to
    * 3, so it is always sent unless set to -1000.
    */
   public static final class UserPayRecordRequest {
      public int endTime = -1000;
      public int orderBy = -1000;
      public int startTime = -1000;
      public int status = 3;
      private int size;
      private int start;

      public UserPayRecordRequest(int size, int start) {
         this.size = size;
         this.start = start;
      }

      public int getSize() {
         return this.size;
      }

      public int getStart() {
         return this.start;
      }
   }

   /**
    * The errorType values this class sets are 1000 for login, 1001 for unreadable order data or a
    * failed verify fetch, and 1002 for payment. code and message come from that stage, or from the
    * cancel when one ran.
    */
   public interface PaymentCallback {
      void onFailed(int errorType, int code, String message, Bundle bundle);

      void onSuccess(Bundle bundle);
   }

   /**
    * Price lookup that needs no login. It is the only request built in this class with caching on.
    */
   private class QueryProductPriceTask extends BaseConnectDKServerTask{
      private String pcode;
      private String serviceId;

      public QueryProductPriceTask(Activity activity, String serviceId, String pcode, PaymentCallback callback) {
         super(activity, serviceId, callback);
         this.serviceId = serviceId;
         this.pcode = pcode;
      }

      @Override
      protected BindRequest createRequestParams() {
         Account account = PaymentManager.this.getAccount();
         BindRequest bindRequest = new BindRequest(account, this.serviceId);
         bindRequest.setCacheable(true);
         bindRequest.setSigned(false);
         bindRequest.setMethod("GET");
         bindRequest.addParam("pcode", pcode);
         // Without an account the request still goes out, with islogin "0" and no userid.
         if(account != null) {
            bindRequest.addParam("islogin", "1");
            bindRequest.addParam("userid", account.name);
         } else {
            bindRequest.addParam("islogin", "0");
         }

         return bindRequest;
      }

      @Override
      protected String getApiPath() {
         return "QueryProductPriceTask";
      }

      @Override
      protected String getRequestPath() {
         return "/bss/product/price/";
      }

      @Override
      protected void onDataReceived(JSONObject jsonObject) {
         Log.d(this.getApiPath(), "handleSuccess");
      }
   }
}
