/*
 * Runs an OAuth authorize page in a WebView and reports the outcome to a XiaomiOAuthResponse and
 * through setResult. onCreate builds the authorize URL from intent extras, and TokenTask fetches
 * an auth token in the background. The token is planted as cookies for the OAuth base, and the
 * handler polls until those cookies are visible before loading the page. The WebViewClient watches
 * each page start for a code, access_token or error in the redirect and finishes with the parsed
 * parameters. A redirect to the login page refetches the token once. All exits go through
 * setResultAndFinsih, which stops pending handler messages and the token task first.
 */
package com.xiaomi.xmsf.account.ui;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import app.account.helper.UserAgent;

import com.xiaomi.accountsdk.account.XMPassport;
import com.xiaomi.accountsdk.account.XMPassportSettings;
import com.xiaomi.accountsdk.account.data.ExtendedAuthToken;
import com.xiaomi.xmsf.account.data.XiaomiOAuthResponse;
import com.xiaomi.xmsf.account.utils.OauthHelper;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class AuthorizeActivity extends Activity {
    private static final String TAG = "AuthorizeActivity";
    /**
     * Login-page redirects allowed to trigger a token refetch; with 1, the second such redirect
     * loads normally.
     */
    private static final int MAX_RETRY_COUNT_FROM_START = 1;

    /**
     * Number of delayed rechecks after the first cookie check.
     */
    private static final int MAX_CHECK_TOKEN_COOKIE_EXISTS = 3;
    private static final String XIAOMI_ACCOUNT_PASS_LOGIN = XMPassport.URLs.URL_ACCOUNT_BASE
            + "/serviceLogin";
    private static final String COOKIE_KEY_XIAOMI_USERID = "userId";
    private static final String COOKIE_KEY_XIAOMI_TOKEN = "serviceToken";

    public static final String ACCOUNT_OAUTH_BASE = XMPassport.URLs.URL_ACCOUNT_OAUTH_BASE;
    private static final String AUTHORIZE_PATH = ACCOUNT_OAUTH_BASE + "authorize";
    private static final String UTF8 = "UTF-8";
    private static final String LOCALE_KEY_IN_URL = "_locale";

    /**
     * Codes 210 to 214 are passed to onError as mFailedCode when the activity finishes without a
     * redirect URL.
     */
    private static final int FAIL_FOR_GET_TOKEN_ERROR = 210;
    private static final int FAIL_FOR_NETWORK_DISCONNECT = 211;
    private static final int FAIL_FOR_NETWORK_EXCEPTION = 212;
    private static final int FAIL_FOR_INVALID_DEVICE = 213;
    private static final int FAIL_FOR_INVALID_URL = 214;

    /**
     * FLAG_NO_RETRY gives up after the cookie checks fail. FLAG_ONLY_RETRY refetches without
     * invalidating the token. FLAG_INVALIDTOKEN_AND_RETRY refetches and also asks OauthHelper to
     * invalidate the token.
     */
    private static final int FLAG_NO_RETRY = 1;
    private static final int FLAG_INVALIDTOKEN_AND_RETRY = 2;
    private static final int FLAG_ONLY_RETRY = 3;

    /**
     * OAuth result is OK
     */
    public static int RESULT_SUCCESS = Activity.RESULT_OK;
    /**
     * OAuth result is Error
     */
    public static int RESULT_FAIL = Activity.RESULT_FIRST_USER;
    /**
     * OAuth result is Cancel
     */
    public static int RESULT_CANCEL = Activity.RESULT_CANCELED;

    private ViewGroup mWebViewHolder;
    private WebView mWebView;
    private XiaomiOAuthResponse mResponse;
    private String mUrl;
    private WebSettings mSettings;
    /**
     * Counts login-page redirects handled so far, compared against MAX_RETRY_COUNT_FROM_START.
     */
    private int mRetry = 0;
    /**
     * Set by setFailedResult just before finishing, so onError reports the reason; it stays 0 on
     * other paths.
     */
    private int mFailedCode;
    /**
     * Only the latest task is kept, so starting a new one cancels the previous.
     */
    private TokenTask mGetTokenTask;

    private static final int MSG_CHECK_EXISTS_TOKEN = 0;
    /**
     * Polls for the token cookies: arg1 is the attempt count and arg2 carries the TokenTask flag.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_EXISTS_TOKEN:
                    if (!hasAccountTokenCookies()) {
                        // Delays grow as (arg1 + 1) * 500 ms: with no cookies, checks run at 0,
                        // 500, 1500 and 3000 ms, four in all. When arg1 is 3, 3 + 1 > 3 and
                        // polling stops.
                        if (msg.arg1 + 1 <= MAX_CHECK_TOKEN_COOKIE_EXISTS) {
                            Log.i(TAG, "retry to check token cookies for" + (msg.arg1 + 1) + " time");
                            Message msg1 = Message.obtain();
                            msg1.arg2 = msg.arg2;
                            msg1.arg1 = msg.arg1 + 1;
                            msg1.what = MSG_CHECK_EXISTS_TOKEN;
                            mHandler.sendMessageDelayed(msg1, (msg.arg1 + 1) * 500);
                        } else if (msg.arg2 != FLAG_INVALIDTOKEN_AND_RETRY
                                && msg.arg2 != FLAG_ONLY_RETRY) {
                            Log.i(TAG, "syn token  cookies failed");
                            setFailedResult(FAIL_FOR_GET_TOKEN_ERROR);
                        } else {
                            Log.i(TAG, "retry to start get token task.");
                            startGetTokenTask(FLAG_NO_RETRY);
                        }
                    } else {
                        Log.i(TAG, "has cookies ,start webview to get access token");
                        startGetAccessToken();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Only exact matches of the default locale add _locale; for example en_CA is not a key, so no
     * parameter is sent.
     */
    private static HashMap<Locale, String> locale2UrlParamMap = new HashMap<Locale, String>();

    static {
        locale2UrlParamMap.put(Locale.SIMPLIFIED_CHINESE, "zh_CN");
        locale2UrlParamMap.put(Locale.CHINA, "zh_CN");
        locale2UrlParamMap.put(Locale.PRC, "zh_CN");
        locale2UrlParamMap.put(Locale.TRADITIONAL_CHINESE, "zh_TW");
        locale2UrlParamMap.put(Locale.TAIWAN, "zh_TW");
        locale2UrlParamMap.put(Locale.ENGLISH, "en");
        locale2UrlParamMap.put(Locale.UK, "en");
        locale2UrlParamMap.put(Locale.US, "en");
    }

    private void setResultAndFinsih(int result) {
        setResultAndFinsih(result, null);
    }
    /**
     * With a url, its query parameters become both the result intent's extras and the bundle given
     * to the response. Without one, the response gets onError with mFailedCode unless the result
     * is a cancel. An error= redirect still arrives through onResult, because its bundle is
     * non-null.
     */
    private void setResultAndFinsih(int result,String url) {
        Log.i(TAG, "setResultAndFinsih,result code:" + result);
        // Clearing messages and cancelling the task first keeps queued cookie checks or a
        // finishing token fetch from starting another load or a second result after this one.
        mHandler.removeCallbacksAndMessages(null);
        if (mGetTokenTask != null) {
            mGetTokenTask.cancel(true);
        }
        mWebView.stopLoading();
        Bundle bundle = null;
        if (url != null) {
            Intent resultIntent = new Intent();
            bundle = parseUrl(url);
            resultIntent.putExtras(bundle);
            setResult(result, resultIntent);
        } else {
            setResult(result);
        }
        if (mResponse != null) {
            if (result == RESULT_CANCEL) {
                mResponse.onCancel();
            } else if (bundle == null) {
                mResponse.onError(mFailedCode, "failed code:" + mFailedCode);
            } else {
                mResponse.onResult(bundle);
            }
        }
        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebview() {
        mSettings = mWebView.getSettings();
        mSettings.setJavaScriptEnabled(true);
        mSettings.setSavePassword(false);
        mSettings.setSaveFormData(false);
        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);
        mSettings.setUserAgentString(UserAgent.getUserAgent());

        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                String mUrl = new String(url);
                String query;
                int ret;
                int start = mUrl.indexOf('?');
                // Only a '?' after the first character counts, and when a query exists the
                // fragment is not checked.
                if (start > 0) {
                    query = mUrl.substring(start + 1);
                    if (query.startsWith("code=") || query.contains("&code=")) {
                        ret = RESULT_SUCCESS;
                        AuthorizeActivity.this.setResultAndFinsih(ret,mUrl);
                    } else if (query.startsWith("error=") || query.contains("&error=")) {
                        ret = RESULT_FAIL;
                        AuthorizeActivity.this.setResultAndFinsih(ret,mUrl);
                    }
                } else {
                    int startHash = mUrl.indexOf('#');
                    if (startHash > 0) {
                        query = mUrl.substring(startHash + 1);

                        String access_token_key = "access_token";
                        if (query.startsWith(access_token_key+"=") || query.contains("&"+access_token_key+"=")) {
                            ret = RESULT_SUCCESS;
                            // Swapping '#' for '?' makes parseUrl read fragment parameters as a
                            // query; for example "cb#access_token=t&expires_in=60" becomes the
                            // bundle {access_token=t, expires_in=60}.
                            AuthorizeActivity.this.setResultAndFinsih(ret,mUrl.replace("#", "?"));
                        } else if (query.startsWith("error=") || query.contains("&error=")) {
                            ret = RESULT_FAIL;
                            AuthorizeActivity.this.setResultAndFinsih(ret,mUrl.replace("#", "?"));
                        }
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.i(TAG, "receive error : (errorCode :" + errorCode + ",description : "
                        + description + ",failingUrl :" + failingUrl + ")");
                // Any load error ends the flow with FAIL_FOR_NETWORK_EXCEPTION.
                setFailedResult(FAIL_FOR_NETWORK_EXCEPTION);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null) {
                    // Landing on the login page means the planted token was not accepted; the
                    // first time, the navigation is swallowed and a fresh token is fetched with
                    // invalidation.
                    if (url.startsWith(XIAOMI_ACCOUNT_PASS_LOGIN)) {
                        if (mRetry < MAX_RETRY_COUNT_FROM_START) {
                            Log.i(TAG, "need login ,retry to get token");
                            mRetry++;
                            startGetTokenTask(FLAG_INVALIDTOKEN_AND_RETRY);
                            return true;
                        } else {
                            Log.i(TAG, "has retry max time");
                        }
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        };

        mWebView.setWebViewClient(webViewClient);
    }

    private void startGetAccessToken() {
        // Does nothing when the URL is empty; otherwise it checks connectivity before loading.
        if (mWebView != null && !TextUtils.isEmpty(mUrl)) {
            if (isConnected(this)) {
                mWebView.loadUrl(mUrl);
            } else {
                setFailedResult(FAIL_FOR_NETWORK_DISCONNECT);
            }
        }
    }

    private void setFailedResult(int failedCode) {
        Log.d(TAG, "failed code:" + failedCode);
        mFailedCode = failedCode;
        setResultAndFinsih(RESULT_FAIL);
    }

    private boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return (info != null && info.isConnectedOrConnecting());
    }

    /**
     * Unparseable URLs are logged and yield an empty bundle; pairs with an empty name or value are
     * dropped.
     */
    private Bundle parseUrl(String url) {
        Bundle b = new Bundle();
        try {
            if (url != null) {
                URI uri = new URI(url);
                List<NameValuePair> list = URLEncodedUtils.parse(uri, UTF8);
                for (NameValuePair pair : list) {
                    if (!TextUtils.isEmpty(pair.getName()) && !TextUtils.isEmpty(pair.getValue())) {
                        b.putString(pair.getName(), pair.getValue());
                    }
                }
            }
        } catch (URISyntaxException e) {
            Log.e(TAG, "parse url exception", e);
        }
        return b;
    }

    private Bundle addLocaleIfNeeded(Bundle parameters) {
        // An existing _locale entry is never overwritten.
        if (parameters != null && !parameters.containsKey(LOCALE_KEY_IN_URL)) {
            Locale locale = Locale.getDefault();
            if (locale2UrlParamMap.containsKey(locale)) {
                parameters.putString(LOCALE_KEY_IN_URL, locale2UrlParamMap.get(locale));
            }
        }
        return parameters;
    }

    /**
     * Returns a form-encoded query string, or "" for a null bundle. Entries with empty keys or
     * values are left out, so a null skip_confirm never appears. Values are read with getString,
     * so only string entries are kept.
     */
    private String parseBundle(Bundle parameters) {
        if (parameters == null) {
            return "";
        } else {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            for (String key : parameters.keySet()) {
                String value = parameters.getString(key);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    pairs.add(new BasicNameValuePair(key, value));
                }
            }
            return URLEncodedUtils.format(pairs, UTF8);
        }
    }

    /**
     * Returns null when parameters is null, rather than the base URL.
     */
    private String parseBundleAndAppendUrl(Bundle parameters, String baseUrl) {
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        if (parameters != null) {
            Log.d(TAG, "parameters = " + parameters.toString());
            for (String key : parameters.keySet()) {
                String value = parameters.getString(key);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    builder.appendQueryParameter(key, value);
                }
            }
            return builder.build().toString();
        }
        return null;
    }

    /**
     * Removes every existing cookie first, then sets userId, serviceToken and deviceId on the
     * OAuth base and syncs them so the WebView can send them.
     */
    private boolean handleCookie(String token, String account, Context context) {
        String deviceId = XMPassportSettings.getDeviceId();
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.setCookie(ACCOUNT_OAUTH_BASE,
                OauthHelper.getCookie(COOKIE_KEY_XIAOMI_USERID, account));
        cookieManager.setCookie(ACCOUNT_OAUTH_BASE,
                OauthHelper.getCookie(COOKIE_KEY_XIAOMI_TOKEN, token));
        cookieManager.setCookie(ACCOUNT_OAUTH_BASE,
                OauthHelper.getCookie("deviceId", deviceId));
        CookieSyncManager.getInstance().sync();
        return true;
    }

    /**
     * Both userId and serviceToken must be present; deviceId is not checked.
     */
    private boolean hasAccountTokenCookies() {
        String cookies = CookieManager.getInstance().getCookie(ACCOUNT_OAUTH_BASE);
        if (TextUtils.isEmpty(cookies)) {
            Log.i(TAG, "xiaomi oauth cookies  is null");
            return false;
        }
        Map<String, String> cookiesMap = OauthHelper.parseCookies(cookies);
        return (cookiesMap.containsKey(COOKIE_KEY_XIAOMI_USERID) && cookiesMap
                .containsKey(COOKIE_KEY_XIAOMI_TOKEN));
    }

    /**
     * Cancels any running fetch; when offline it fails at once with FAIL_FOR_NETWORK_DISCONNECT.
     */
    private void startGetTokenTask(int flag) {
        Log.d(TAG, "startGetTokenTask(" + flag + ")");
        if (mGetTokenTask != null) {
            mGetTokenTask.cancel(true);
        }
        if (isConnected(this)) {
            mGetTokenTask = new TokenTask(flag);
            // THREAD_POOL_EXECUTOR lets this fetch run without queueing behind other AsyncTasks on
            // the serial executor.
            mGetTokenTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            setFailedResult(FAIL_FOR_NETWORK_DISCONNECT);
        }
    }

    /**
     * Fetches the auth token off the main thread, then plants cookies and starts the cookie check
     * on the main thread, handing its flag on so the retry rules carry through.
     */
    private class TokenTask extends AsyncTask<Void, Void, String> {
        private int flag = FLAG_NO_RETRY;

        public TokenTask(int flag) {
            super();
            this.flag = flag;
        }

        @Override
        protected String doInBackground(Void... params) {
            boolean invalidToken = (flag == FLAG_INVALIDTOKEN_AND_RETRY);
            long start = System.currentTimeMillis();
            ExtendedAuthToken result = OauthHelper.getOauthToken(AuthorizeActivity.this,
                    invalidToken);
            Log.i(TAG, "get token cost time :" + (System.currentTimeMillis() - start));
            if (result != null) {
                // A null ExtendedAuthToken becomes a null result, which onPostExecute reports as
                // FAIL_FOR_GET_TOKEN_ERROR.
                return result.authToken;
            } else {
                Log.i(TAG, "extoken == null");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                Account account = OauthHelper.getAccount(getApplicationContext());
                // With no account found, the userId cookie is set from an empty name.
                String accountStr = account != null ? account.name : "";
                boolean flag = handleCookie(result, accountStr, AuthorizeActivity.this);
                if (!flag) {
                    AuthorizeActivity.this.setFailedResult(FAIL_FOR_INVALID_DEVICE);
                } else {
                    // this.flag is needed here because the local boolean named flag shadows the
                    // field.
                    AuthorizeActivity.this.checkTokenCookies(this.flag);
                }
            } else {
                Log.i(TAG, "result == null");
                setFailedResult(FAIL_FOR_GET_TOKEN_ERROR);
            }
        }
    }

    private void checkTokenCookies(int flag) {
        // Starts polling at attempt 0 with no delay.
        Message msg = Message.obtain();
        msg.arg1 = 0;
        msg.arg2 = flag;
        msg.what = MSG_CHECK_EXISTS_TOKEN;
        mHandler.sendMessage(msg);
    }

    private View createView() {
        RelativeLayout layout = new RelativeLayout(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);
        mWebView = new WebView(this);
        ViewGroup.LayoutParams wvParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Focus is requested so the page's form fields can take input.
        mWebView.requestFocus();
        mWebView.setFocusable(true);
        mWebView.requestFocusFromTouch();
        // remove some interfaces
        mWebViewHolder = layout;
        // Any failure here is only printed, so view creation still returns the layout.
        try {
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return layout;
    }

    private String getOauthUrl() {
        // Also sets mResponse as a side effect, so the response is known before any failure is
        // reported from onCreate.
        mResponse = getIntent().getParcelableExtra("extra_response");
        Bundle extrasBundle = getIntent().getBundleExtra("extra_url_params");
        // Returns null when the extras bundle, client id or redirect URI is missing; onCreate
        // turns that into FAIL_FOR_INVALID_URL.
        if (extrasBundle == null) {
            return null;
        }
        Bundle parametersBundle = new Bundle();
        String clientId = extrasBundle.getString("extra_client_id");
        String redirectUri = extrasBundle.getString("extra_redirect_uri");
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(redirectUri)) {
            return null;
        }
        // response_type defaults to "token", which produces the fragment redirect handled in
        // onPageStarted.
        String responseType = extrasBundle.getString("extra_response_type", "token");
        parametersBundle.putString("client_id", clientId);
        parametersBundle.putString("redirect_uri", redirectUri);
        parametersBundle.putString("response_type", responseType);
        String scope = extrasBundle.getString("extra_scope");
        if (!TextUtils.isEmpty(scope)) {
            parametersBundle.putString("scope", scope);
        }
        String state = extrasBundle.getString("extra_state");
        if (!TextUtils.isEmpty(state)) {
            parametersBundle.putString("state", state);
        }
        String switchAccount = extrasBundle.getString("switch_account");
        if (!TextUtils.isEmpty(switchAccount)) {
            parametersBundle.putString("switch_account", switchAccount);
        }
        int platform = extrasBundle.getInt("extra_platform");
        // A platform of 0, which is also the value when the key is absent, is left out of the URL.
        if (platform != 0) {
            parametersBundle.putString("pt", String.valueOf(platform));
        }

        parametersBundle.putString("skip_confirm",
                extrasBundle.getString("extra_skip_confirm"));
        parametersBundle = addLocaleIfNeeded(parametersBundle);

        return AUTHORIZE_PATH + "?" + parseBundle(parametersBundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView must exist before setupWebview and before any failure, since
        // setResultAndFinsih calls stopLoading on it.
        setContentView(createView());
        setupWebview();
        mUrl = getOauthUrl();
        if (mUrl == null) {
            setFailedResult(FAIL_FOR_INVALID_URL);
            return;
        }
        // The first fetch may retry once without invalidating the token if the cookies never
        // appear.
        startGetTokenTask(FLAG_ONLY_RETRY);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and cancels only from the first page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            setResultAndFinsih(RESULT_CANCEL);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the WebView before destroy keeps it from being destroyed while still attached
        // to the layout.
        mWebViewHolder.removeAllViews();
        mWebView.removeAllViews();
        mWebView.destroy();
    }

}
