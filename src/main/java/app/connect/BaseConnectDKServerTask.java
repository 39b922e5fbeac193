/*
 * Runs one request to a connect server on a background thread and reports the outcome to a
 * PaymentManager callback. Subclasses supply the API path, the request and its path, and handle
 * the returned data. doInBackground adds shared parameters and builds either a plain HTTP URL or a
 * signed HTTPS URL. It retries up to three times when the server reports a timestamp or
 * account-token status. onPostExecute, on the main thread, turns the result code and the reply's
 * "status" field into onDataReceived and an optional onSuccess, or into one onFailed notification.
 * Device identity comes from DeviceClient static fields, and auth tokens come from the shared
 * AccountStore.
 */
package app.connect;

import android.accounts.Account;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import tv.app.account.AccountStore;
import app.account.helper.AccountUtil;
import app.bind.BindConfig;
import app.bind.BindRequest;
import app.bind.BindResponse;

import com.fenrerex.tvhome.utils.FileUtils;
import com.fenrerex.tvhome.utils.NetworkUtil;
import com.fenrerex.tvhome.utils.SignatureUtil;
import com.xiaomi.accountsdk.account.data.ExtendedAuthToken;

import tv.app.device.ProductInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访问Connect网关的异步线程任务
 */
public abstract class BaseConnectDKServerTask extends AsyncTask<Void, Void, BindResponse> {

    /**
     * Used for its application context in the network check, and as the context passed to
     * AccountUtil when an account token is requested or refreshed.
     */
    private Activity mActivity;
    /**
     * Starts as the class name, but the constructor replaces it with getApiPath(), so each
     * subclass logs under its own API path.
     */
    private String mTag = "BaseConnectDKServerTask";
    /**
     * Shared AccountStore instance for this activity's context; it is passed to AccountUtil both
     * to read the extended token and to drop a token the server rejects.
     */
    private AccountStore mTokenCache;
    /**
     * May be null: every notify method and the success path check it first, so a task without a
     * callback still runs but reports nothing.
     */
    private PaymentManager.PaymentCallback mCallback;
    /**
     * Sent as the "biz" parameter on every request, and reused as the service id when the account
     * is re-bound after a token failure.
     */
    private String mAppId;

    /**
     * 构造函数
     *
     * @param activity 调用此异步任务的Activity
     * @param callback API处理结束通知
     */
    public BaseConnectDKServerTask(Activity activity, String appId,PaymentManager.PaymentCallback callback) {
        this.mActivity = activity;
        this.mAppId = appId;
        this.mTokenCache = AccountStore.getInstance(activity);
        this.mCallback = callback;
        // Calls the subclass hook while the object is still being built, so getApiPath must not
        // depend on fields the subclass sets in its own constructor.
        mTag = getApiPath();
    }

    /**
     * 获得功能接口路径，同时用作日志标签
     */
    protected abstract String getApiPath();

    /**
     * 获得申请数据所带的参数
     */
    protected abstract BindRequest createRequestParams();

    /**
     * 获取到服务器返回数据后的动作开始进行数据处理
     *
     * @param result 服务器返回的数据
     */
    protected abstract void onDataReceived(JSONObject result);


    /**
     * 通用错误通知
     */
    protected void notifyCommonError() {
        // Each failure notification uses 1001 as the first code. The second code tells the cases
        // apart: 101 for network, 102 for server, 103 for common, and 106 for a non-zero server
        // status.
        if (mCallback != null) {
            mCallback.onFailed(1001, 103,
                    "common error!",
                    new Bundle());
        }
    }

    /**
     * 网络错误通知
     */
    protected void notifyNetworkError() {
        if (mCallback != null) {
            mCallback.onFailed(1001, 101,
                    "network error!",
                    new Bundle());
        }
    }

    /**
     * 服务器错误通知
     */
    protected void notifyServerError() {
        if (mCallback != null) {
            mCallback.onFailed(1001, 102,
                    "server error!",
                    new Bundle());
        }
    }

    /**
     * 获得申请数据所带的参数路径
     */
    protected abstract String getRequestPath();

    /**
     * Adds the parameters every request carries. "userid" is added only for signed requests that
     * have an account. "mac", "biz" and "psubcode" are always added.
     */
    private void addCommonParams(BindRequest request) {
        if (request.isSigned() && request.getAccount() != null) {
            request.addParam("userid", request.getAccount().name);
        }

        // When the firmware value is empty, the fixed default is written back into the static
        // field, so buildBindUrl and later requests send the same "mac" value.
        if(TextUtils.isEmpty(DeviceClient.firmwareVersion)){
            DeviceClient.firmwareVersion = "10:48:b1:b5:82:e6";
        }

        request.addParam("mac",DeviceClient.firmwareVersion);

        request.addParam("biz", mAppId);
        request.addParam("psubcode", String.valueOf(ProductInfo.getProductSubCode()));
    }

    /**
     * Integer division truncates, so 12345678 ms becomes 12345 s; the server compares timestamps
     * in whole seconds.
     */
    private long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * The timestamp is set and the common parameters are added once before the loop. Each pass
     * then rebuilds the URL, so a changed timestamp or a refreshed token takes effect on the next
     * attempt. A network loss, a null URL or a null reply ends the task at once with a non-OK
     * code. Any reply that was parsed ends as an OK response carrying the JSON.
     */
    @Override
    protected BindResponse doInBackground(Void... params) {
        boolean signInFailed = false;
        // Caps attempts at three. The counter is raised once per pass, and the loop exits when it
        // reaches this value.
        int retry = 3;
        BindRequest request = createRequestParams();
        long timestamp = currentTimeSeconds();
        request.setTimestamp(timestamp);
        addCommonParams(request);
        int status = 0;
        int time = 0;
        JSONObject json = null;
        while (time < retry) {
            if (!NetworkUtil.isConnected(mActivity.getApplicationContext())) {
                Log.e(mTag, "network is not connected!");
                return new BindResponse(BindResponse.ResultCode.NETWORK_ERROR);
            }
            request.addTimestamp();

            BindConfig config = BindConfig.fromCode(request.getUrl());
            String url = buildRequestUrl(request, mActivity);
            Log.d(mTag, "url: " + url);
            if (url == null) {
                return new BindResponse(BindResponse.ResultCode.URL_ERROR);
            }
            JSONObject current;
            if (request.isCacheable()) {
                current = fetchJson(url);
            } else {
                current = requestJson(url,request.getMethod());
            }

            if (current == null) {
                return new BindResponse(BindResponse.ResultCode.SERVER_ERROR);
            }
            json = current;
            try {
                status = current.getInt("status");
                // status解析失败时沿用上一轮的状态
                signInFailed = true;
                // Example: on the first pass, if "status" is missing, getInt throws before the
                // flag is set. The flag stays false, the loop stops after one try, and
                // onPostExecute later reads status as -1 and reports error 106.
                if (status != 0) {
                    // Status 105 means the server rejected the timestamp. The server's own "ts"
                    // value is adopted and the request is retried. If "ts" is missing, the retry
                    // keeps the old timestamp.
                    if (status == 105) {
                        Log.e(mTag, "105 status msg");
                        long t = current.getLong("ts");
                        request.setTimestamp(t);
                    } else if (status == 102 || status == 103 || status == 104 || status == 28) {
                        if (request.getAccount() != null) {
                            Log.e(mTag, "account failed, retry time: " + time + " status: " + status);
                            String str = AccountUtil.requestAction(mActivity, mTokenCache,
                                    config.getAppName());
                            AccountUtil.handleInvalidToken(mTokenCache, str);
                            // The bind result is ignored here; the next pass shows whether the
                            // server accepts the new token.
                            bindDuokanServer(mActivity, mAppId, request.getAccount());
                            long t2 = currentTimeSeconds();
                            request.setTimestamp(t2);
                        } else {
                            break;
                        }
                    } else {
                        // Any other non-zero status is final, so the loop stops and onPostExecute
                        // reports it as a server status error.
                        break;
                    }

                } else {
                    BindResponse okResponse = new BindResponse(BindResponse.ResultCode.OK);
                    okResponse.setJson(current);
                    return okResponse;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            time++;
            // The loop stops after the third attempt, or when the status could not be read on this
            // pass, even though this pass had more attempts left.
            if (time >= retry || !signInFailed) {
                break;
            }
        }
        // Reported as OK with the last reply. Whether the call really failed is decided later in
        // onPostExecute from the "status" field of the stored JSON.
        BindResponse errorResponse = new BindResponse(BindResponse.ResultCode.OK);
        errorResponse.setJson(json);
        return errorResponse;
    }

    /**
     * 服务器返回的status不为0时，通过Callback通知失败
     *
     * @param status 服务器返回的状态码
     * @param response 服务器返回的数据
     */
    protected void notifyServerStatusError(int status, JSONObject response) {
        if (mCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putString("failed_result", response.toString());
            Log.e(mTag, "onFailed handleServerErrorCode: " + status);
            mCallback.onFailed(1001, 106,
                    "server status error: " + status,
                    bundle);
        }
    }

    /**
     * Final, so subclasses cannot change how results are routed. NETWORK_ERROR maps to 101 and
     * SERVER_ERROR to 102. Any other non-OK code, such as URL_ERROR, maps to 103. Only OK
     * responses go on to inspect the reply's "status".
     */
    @Override
    protected final void onPostExecute(BindResponse response) {
        super.onPostExecute(response);
        Log.i(mTag, "onPostExecute result:" + response.getResultCode());
        if (response.getResultCode() == BindResponse.ResultCode.NETWORK_ERROR) {
            notifyNetworkError();
            return;
        } else if (response.getResultCode() == BindResponse.ResultCode.SERVER_ERROR) {
            notifyServerError();
            return;
        } else if (response.getResultCode() != BindResponse.ResultCode.OK) {
            notifyCommonError();
            return;
        }

        // Stays -1 when "status" is missing or unreadable, so such a reply goes to
        // notifyServerStatusError rather than to onDataReceived.
        int status = -1;
        JSONObject json = response.getJson();
        try {
            status = json.getInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(mTag, "status = " + status);
        if (status == 0) {
            // handle result data
            onDataReceived(response.getJson());
            // Builds a new request just to read isSecure. Only secure requests also receive
            // onSuccess with the raw JSON under "succuss_result"; other requests report success
            // only through onDataReceived.
            if(createRequestParams().isSecure()){
                Bundle callback = new Bundle();
                callback.putString("succuss_result", response.getJson().toString());   //json数据返回给接受者处理
                Log.i(mTag, "onPostExecute, onSuccess(bundle) callback");
                if (mCallback != null) {
                    mCallback.onSuccess(callback);
                }
            }

        }else {
            //处理服务器错误情况
            Log.e(mTag, "status is not 0, handleServerErrorCode");
            // The whole reply is passed on, and reaches the callback as a string under
            // "failed_result".
            notifyServerStatusError(status, response.getJson());
        }

    }

    /**
     * Re-binds the account to the service named by the id, here always mAppId. It fetches the
     * extended token and issues a signed HTTPS GET to the config's path. It returns 0 when the
     * server replies with status 0, and -1 for a missing token, no reply, an unreadable status or
     * a non-zero status.
     */
    private int bindDuokanServer(Activity activity, String accessToken, Account account) {
        Log.i(mTag, "internalBindDuokanServer, serviceId: " + accessToken);
        final BindConfig config = BindConfig.fromCode(accessToken);
        String str = AccountUtil.requestAction(activity, mTokenCache,
                config.getAppName());
        if (str == null) {
            Log.e(mTag,"bind failed, ext token is null");
            return -1;
        }
        String action = buildBindUrl(account, accessToken, config, str);
        JSONObject json = requestJson(action, "GET");
        if (json == null) {
            Log.e(mTag, "bind failed!");
            return -1;
        }

        try {
            int status = json.getInt("status");
            if (status == 0) {
                Log.i(mTag, "bind duokan server succuss!");

                return status;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Carries the parsed auth token as the "token" parameter, and also passes the whole extended
     * token string so buildSignedUrl can take the signing secret from it.
     */
    private String buildBindUrl(Account account, String serviceId, BindConfig config, String str2) {
        String authToken = ExtendedAuthToken.parse(str2).authToken;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("userid", account.name);
        hashMap.put("mac", DeviceClient.firmwareVersion);
        hashMap.put("token", authToken);
        hashMap.put("biz", serviceId);
        hashMap.put("psubcode", String.valueOf(ProductInfo.getProductSubCode()));
        return buildSignedUrl("https://" + BindConfig.host, config, config.getPath(), str2,
                hashMap);
    }

    /**
     * Returns null when a signed request has no account or no extended token; doInBackground turns
     * that into URL_ERROR. The path segment comes from getRequestPath(). The BindConfig supplies
     * only the app name used for the token and the signing data.
     */
    private String buildRequestUrl(BindRequest request, Activity activity) {
        String url = "https://";
        BindConfig config = BindConfig.fromCode(request.getUrl());
        if (request.isCacheable()) {
            url = "http://";
        }
        if (request.isSigned()) {
            if (request.getAccount() == null) {
                return null;
            }

            String authToken = AccountUtil.requestAction(activity, mTokenCache,
                    config.getAppName());

            Log.i(mTag, "onCreateURL, authget extTokenStr is done");
            if (authToken == null) {
                Log.e(mTag, "extTokenStr is NULL");
                return null;
            }
            return buildSignedUrl(url + BindConfig.host, config, getRequestPath(), authToken, request.getParams());
        } else {
            return buildUnsignedUrl(url + BindConfig.host, getRequestPath(), request.getParams());
        }
    }

    /**
     * Plain GET with 30-second connect and read timeouts. Only an HTTP 200 body is parsed. Other
     * status codes, I/O errors and bodies that are not JSON all yield null, which doInBackground
     * reports as SERVER_ERROR.
     */
    public static JSONObject fetchJson(String url) {
        URL httpGetUrl = null;
        JSONObject result = null;
        try {
            httpGetUrl = new URL(url);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) httpGetUrl.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            connection.setRequestMethod("GET");
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
        connection.setConnectTimeout(30 * 1000);
        connection.setReadTimeout(30 * 1000);
        InputStream in = null;
        try {
            connection.connect();
            Log.i("doHttpGet", "response code: " + connection.getResponseCode());
            if (connection.getResponseCode() == 200) {
                in = connection.getInputStream();
                String resultStr = FileUtils.readStringFromInputStream(in);
                if (resultStr != null) {
                    result = new JSONObject(resultStr);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Looks for a BKS trust store first under /system/vendor/framework and then under
     * /vendor/framework. It returns null when neither file exists.
     */
    private static KeyStore loadKeyStore() {
        KeyStore localKeyStore = null;
        File keyStoreFile = new File("/system/vendor/framework/keystore_bks");
        if (!keyStoreFile.exists()) {
            keyStoreFile = new File("/vendor/framework/keystore_bks");
            if (!keyStoreFile.exists()) {
                return null;
            }
        }

        FileInputStream fis = null;

        try {
            char[] password;
            fis = new FileInputStream(keyStoreFile);
            password = "<keystore-password>".toCharArray();
            localKeyStore = KeyStore.getInstance("BKS");
            localKeyStore.load(fis, password);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return localKeyStore;
    }

    /**
     * Every call builds a new TLS context and reloads the trust store. With a null store,
     * TrustManagerFactory.init falls back to the platform's default trusted certificates. Only an
     * HTTP 200 body is parsed. Any failure yields null.
     */
    public static JSONObject requestJson(String action, String method) {
        InputStream in = null;
        JSONObject result = null;
        try {
            URL url = new URL(action);
            Log.d("connection", method);
            // 不记录查询参数，其中可能含有token
            Log.d("connection", url.getProtocol() + "://" + url.getHost() + url.getPath());
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setReadTimeout(30 * 1000);
            connection.setConnectTimeout(30 * 1000);
            connection.setRequestMethod(method);
            if ( method == "GET" ) {
                connection.setDoInput(true);
                connection.setDoOutput(false);
            } else if ( method == "POST" ) {
                connection.setDoOutput(true);
            } else if ( method == "DELETE" ) {
                connection.setDoInput(true);
            }

            SSLContext sslcontext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(loadKeyStore());
            sslcontext.init(null, trustManagerFactory.getTrustManagers(), null);

            connection.setSSLSocketFactory(sslcontext.getSocketFactory());
            connection.connect();
            Log.i("doHttpsOperation", "response code: " + connection.getResponseCode());
            if (connection.getResponseCode() == 200) {
                in = connection.getInputStream();
                String resultStr = FileUtils.readStringFromInputStream(in);
                if (resultStr != null) {
                    result = new JSONObject(resultStr);
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Signing works in two steps. First, the request path, the device path, the encoded parameters
     * and "token=<token>" are signed with the secret. Then the URL is built from the same pieces,
     * but ends in "opaque=<signature>" instead of the token. The first argument carries scheme and
     * host, as the callers pass it.
     */
    private String buildSignedUrl(String appName, BindConfig bindConfig, String type, String token, HashMap<String, String> params) {
        StringBuilder params_sb = new StringBuilder();
        // Only values are URL-encoded, and each pair ends with '&'; for example biz "a b" becomes
        // "biz=a+b&". The same string feeds both the signature and the URL, so the HashMap's
        // iteration order matches in both.
        if (params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String val = entry.getValue();
                params_sb.append(key);
                params_sb.append('=');
                try {
                    val = URLEncoder.encode(val, "UTF-8");
                    params_sb.append(val);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params_sb.append('&');
            }
        }

        String appToken;
        String appSecret;
        // With no extended token, the token and secret come from the BindConfig. Otherwise both
        // come from the parsed extended token, and a token that cannot be parsed makes the whole
        // URL null.
        if (token == null) {
            appToken = bindConfig.getToken();
            appSecret = bindConfig.getAppSecret();
        } else {
            ExtendedAuthToken eat = ExtendedAuthToken.parse(token);
            if (eat == null) return null;
            appToken = eat.authToken;
            appSecret = eat.security;
        }
        // The device path is manufacturer/deviceId/sdkVersion/language/country followed by '?'. It
        // is appended after the request path, so the path value must end where this segment should
        // start.
        StringBuilder path = new StringBuilder();
        path.append(DeviceClient.manufacturer)
                .append('/')
                .append(DeviceClient.deviceId)
                .append('/')
                .append(DeviceClient.sdkVersion)
                .append('/')
                .append(DeviceClient.getLanguage2())
                .append('/')
                .append(DeviceClient.getCountry2())
                .append('?');
        StringBuilder sb = new StringBuilder();
        sb.append(type);
        sb.append(path);
        sb.append(params_sb).append("token=").append(appToken);

        String opaque = null;
        try {
            opaque = SignatureUtil.getSignature(sb.toString().getBytes(), appSecret.getBytes());
        } catch (InvalidKeyException e) {
            Log.e("InvalidKeyException", "InvalidKeyException");
        } catch (NoSuchAlgorithmException e) {
        }

        StringBuilder signedUrl = new StringBuilder();
        signedUrl.append(appName);
        signedUrl.append(type);
        signedUrl.append(path);
        signedUrl.append(params_sb).append("opaque=").append(opaque);
        return signedUrl.toString();
    }

    /**
     * Same layout as the signed URL but without a token or signature. With no parameters the URL
     * ends at '?'. Otherwise it ends with a trailing '&' after the last pair.
     */
    private String buildUnsignedUrl(String appName, String type, HashMap<String, String> params) {
        StringBuilder params_sb = new StringBuilder();
        if (params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String val = entry.getValue();
                params_sb.append(key);
                params_sb.append('=');
                try {
                    val = URLEncoder.encode(val, "UTF-8");
                    params_sb.append(val);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                params_sb.append('&');
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append(appName);
        sb.append(type);
        sb.append(DeviceClient.manufacturer).append('/')
                .append(DeviceClient.deviceId).append('/')
                .append(DeviceClient.sdkVersion).append('/')
                .append(DeviceClient.getLanguage2()).append('/')
                .append(DeviceClient.getCountry2()).append('?');
        sb.append(params_sb);
        return sb.toString();
    }

}
