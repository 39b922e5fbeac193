/*
 * Obtains OAuth credentials for the first device account of one fixed account type. getOauthToken
 * asks AccountManager for an "oauth2.0" token through getServiceToken, and when forced or when the
 * fetch time stored in private shared preferences is about a day old it invalidates the cached
 * token, fetches a new one and records the new time. tryGetOAuthInfoQuietly builds cookies and
 * query parameters for a GET to the authorize endpoint. parseOAuthInfoResult then checks the
 * reply, strips a fixed marker via getRealBody and maps the JSON into a MiCloudAuthInfo.
 */
package com.xiaomi.xmsf.account.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.accountsdk.account.XMPassport;
import com.xiaomi.accountsdk.account.data.ExtendedAuthToken;
import com.xiaomi.accountsdk.request.AuthenticationFailureException;
import com.xiaomi.accountsdk.request.InvalidResponseException;
import com.xiaomi.accountsdk.request.SimpleRequest;
import com.xiaomi.accountsdk.request.SimpleRequestForAccount;
import com.xiaomi.accountsdk.utils.EasyMap;
import com.xiaomi.accountsdk.utils.UserSpaceIdUtil;
import com.xiaomi.xmsf.account.data.MiCloudAuthInfo;
import com.xiaomi.xmsf.account.data.OAuthParameter;
import com.xiaomi.xmsf.account.exception.NeedOAuthorizeException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OauthHelper {
    private static final String TAG                       = "OauthHelper";
    /**
     * Marker every authorize reply must begin with: getRealBody rejects bodies that lack it and
     * removes it before the JSON is parsed.
     */
    private static final String SAFE_PREFIX               = "&&&START&&&";

    private static final String ACCOUNT_OAUTH_BASE        = XMPassport.URLs.URL_ACCOUNT_OAUTH_BASE;
    private static final String API_SAFE_URL_BASE         = XMPassport.URLs.URL_ACCOUNT_SAFE_API_BASE;
    private static final String URL_AUTH2_AUTHORIZE       = ACCOUNT_OAUTH_BASE + "authorize";

    /**
     * get user core info
     */
    public static final String URL_GET_USER_CORE_INFO     = API_SAFE_URL_BASE + "/user/%s/coreInfo";

    private static final String OAUTH_TOKEN_TYPE          = "oauth2.0";
    private static final String ACCOUNT_CLIENT_ACTION     = "client_action";
    private static final int    ACCOUNT_ACTION_GET_AUTHENTICATION = 1;

    private static final String PREFS_TOKEN_FILE = "token_file";

    /**
     * 86,400,000 − 120,000 = 86,280,000 ms, i.e. 24 hours minus two minutes, so a token counts as
     * stale shortly before a full day has passed since its recorded fetch.
     */
    private static final long DAY_TIME_IN_MILLIS = 24 * 60 * 60 * 1000 - 120 * 1000;

    /**
     * Each constant's name() is the preference key holding its fetch time, so renaming OAUTH loses
     * the stored time.
     */
    public static enum UpdateToken {
        OAUTH,
    }

    /**
     * The absolute difference is taken, so a stored time ahead of the clock also counts. With no
     * stored time latestTime is 0, the gap is the whole epoch time and the result is false, which
     * forces a refetch.
     */
    private static boolean checkTokenValid(Context context) {
        long latestTime = getLastTokenTime(context,UpdateToken.OAUTH);
        long currentTime = System.currentTimeMillis();
        boolean valid = Math.abs(currentTime - latestTime) < DAY_TIME_IN_MILLIS;
        Log.i(TAG,"token is valid :" + valid);
        return valid;
    }

    public static Account getAccount(Context context) {
        Account[] acs = AccountManager.get(context).getAccountsByType("com.xiaomi");
        // Only the first account AccountManager returns is used; null when there is none.
        return acs.length > 0 ? acs[0] : null;
    }

    public static String getCookie(String name, String value) {
        return name + "=" + value + "; domain = account.xiaomi.com; path=/";
    }

    /**
     * Returns 0 when no time was ever stored for this key.
     */
    public static long getLastTokenTime(Context context,UpdateToken updateToken) {
        return context.getSharedPreferences(PREFS_TOKEN_FILE,Context.MODE_PRIVATE).getLong(updateToken.name(),0);
    }

    public static ExtendedAuthToken getOauthToken(Context context) {
        return getOauthToken(context,false);
    }

    /**
     * A null response raises IOException and a missing marker raises InvalidResponseException.
     * Example: "&&&START&&&{\"code\":0}" yields "{\"code\":0}".
     */
    static String getRealBody(SimpleRequest.StringContent response) throws InvalidResponseException, IOException{
        if (response == null) {
            throw new IOException("failed to get response to check register verify code");
        }
        String body = response.getBody();
        if (!body.startsWith(SAFE_PREFIX)) {
            throw new InvalidResponseException("Result does not start with " + SAFE_PREFIX);
        }
        return body.substring(SAFE_PREFIX.length());
    }

    /**
     * Every failure, whether null future, null result, empty token or a caught exception, is
     * logged and turned into null, so callers only need to test the result. getResult blocks until
     * the authenticator answers.
     */
    private static String getServiceToken(AccountManager am, String authTokenType, Account account,Activity activity,Bundle bundle) {
        Log.i(TAG,"getServiceToken called");
        AccountManagerFuture<Bundle> future;
        int errorCode;
        try {
            // Without an activity, the notifyAuthFailure variant lets the framework post a
            // notification if user input is needed. With one, the framework can start the
            // authenticator's screen from that activity.
            if (activity == null)
                future = am.getAuthToken(account, authTokenType, bundle, true,null, null);
            else
                future = am.getAuthToken(account, authTokenType, bundle, activity,null, null);
            if (future == null) {
                Log.i(TAG,"getAuthToken: Null future.");
                return null;
            }
            if(future.getResult() == null) {
                Log.i(TAG,"getAuthToken: Null future result.");
                return null;
            }
            // The error code is read only for the log line and is -1 when the bundle lacks it.
            errorCode  = future.getResult().getInt("errorCode",-1);
            String extToken = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
            // A null token and an empty token are both treated as having no token.
            if(extToken != null && !extToken.isEmpty()) {
                return extToken;
            } else {
                Log.i(TAG,"getAuthToken: No ext token string,error code:" + errorCode);
                return null;
            }
        } catch (OperationCanceledException e) {
            Log.i(TAG,"getAuthToken error: ",e);
            return null;
        } catch (AuthenticatorException e) {
            Log.i(TAG,"getAuthToken error:",e);
            return null;
        } catch (IOException e) {
            Log.i(TAG,"getAuthToken error: ",e);
            return null;
        } catch (ClassCastException e) {
            Log.i(TAG,"getAuthToken error: ",e);
            return null;
        }
    }

    /**
     * Splits on ';' and keeps only parts whose first '=' comes after position 0, trimming key and
     * value; a later duplicate key overwrites an earlier one. Example: "a=1; b = 2;c;t=x=y" gives
     * {a=1, b=2, t=x=y}, and "c" is dropped.
     */
    public static Map<String, String> parseCookies(String cookieString) {
        Map<String, String> ret = new HashMap<String, String>();
        if (cookieString != null) {
            String[] cookies = cookieString.split(";");
            for (int i = 0; i < cookies.length; ++i) {
                if (!TextUtils.isEmpty(cookies[i])) {
                    String cookie = cookies[i];
                    int index = cookie.indexOf("=");
                    if (index > 0) {
                        String key = cookie.substring(0, index);
                        String value = cookie.substring(index + 1);
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            ret.put(key.trim(), value.trim());
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Checks run in a fixed order: arguments, then content type, then marker and JSON status, then
     * the fields for the requested type. Each failure maps to a distinct exception type so callers
     * can tell them apart.
     */
    static MiCloudAuthInfo parseOAuthInfoResult(String wantedResponseType, SimpleRequest.StringContent response)
            throws AuthenticationFailureException, InvalidResponseException, NeedOAuthorizeException, IOException {
        if (wantedResponseType == null) {
            throw new IllegalArgumentException("response type is null");
        }
        if (response == null) {
            throw new IOException("failed to get response to get Auth2 auth info");
        }

        String contentType = response.getHeaders().get("Content-Type");
        // A reply whose Content-Type does not contain "json" (checked case-insensitively) is
        // reported as NeedOAuthorizeException instead of being parsed.
        if (contentType == null || !contentType.toLowerCase().contains("json")) {
            throw new NeedOAuthorizeException("contentType error : " + contentType);
        }

        String code = null;
        String token = null;
        String expires_in = null;
        String scope = null;
        String token_type = null;
        String mac_key = null;
        String mac_algorithm = null;

        try {
            String jsonBody = getRealBody(response);
            if (jsonBody == null) {
                throw new InvalidResponseException("empty response");
            }
            JSONObject info = new JSONObject(jsonBody);
            // This specific status code is raised as AuthenticationFailureException carrying the
            // raw body. The check must come before the generic nonzero check below.
            if (info.getInt("code") == 70016) {
                throw new AuthenticationFailureException(jsonBody);
            }
            // Any other nonzero code, or a "result" that differs from the requested type, becomes
            // NeedOAuthorizeException. A missing "code" key throws JSONException, which becomes
            // InvalidResponseException.
            if (info.getInt("code") != 0 || !wantedResponseType.equals(info.getString("result"))) {
                throw new NeedOAuthorizeException("invalid code or result");
            }

            JSONObject data = info.getJSONObject("data");
            // For the code flow only the "code" query parameter of data.redirectUrl is used.
            // Example: a redirect ending in "?code=abc&state=s" yields "abc".
            if ("code".equals(wantedResponseType)) {
                String redirectUrl = data.getString("redirectUrl");
                Uri responseUri = Uri.parse(redirectUrl);
                code = responseUri.getQueryParameter("code");
                if (TextUtils.isEmpty(code)) {
                    throw new NeedOAuthorizeException("code empty");
                }
            } else {
                // Any type other than "code" is read as a token reply, and all six fields must be
                // present or getString throws.
                token = data.getString("access_token");
                if (TextUtils.isEmpty(token)) {
                    throw new NeedOAuthorizeException("token empty");
                }
                expires_in = data.getString("expires_in");
                scope = data.getString("scope");
                token_type = data.getString("token_type");
                mac_key = data.getString("mac_key");
                mac_algorithm = data.getString("mac_algorithm");
            }
        } catch (JSONException ex) {
            throw new InvalidResponseException(ex.getMessage());
        }

        // In the code flow every token field stays null and only code is set. In the token flow
        // code is null.
        MiCloudAuthInfo authInfo = new MiCloudAuthInfo();
        authInfo.setAccessToken(token);
        if (expires_in != null) {
            // expires_in must be a decimal integer string; for example "3600" becomes 3600.
            authInfo.setExpires(Integer.valueOf(expires_in));
        }
        authInfo.setScope(scope);
        authInfo.setTokenType(token_type);
        authInfo.setMacKey(mac_key);
        authInfo.setMacAlgorithm(mac_algorithm);
        authInfo.setCode(code);

        return authInfo;
    }

    public static MiCloudAuthInfo tryGetOAuthInfoQuietly(OAuthParameter parameter)
            throws AuthenticationFailureException, InvalidResponseException, NeedOAuthorizeException, IOException {
        EasyMap cookies = new EasyMap().easyPutOpt("serviceToken", parameter.serviceToken);
        // cUserId replaces userId only when the flag is set and the value is non-empty; otherwise
        // userId is sent.
        if (parameter.useCUserId && !TextUtils.isEmpty(parameter.cUserId)) {
            cookies.easyPutOpt("cUserId", parameter.cUserId);
        } else {
            cookies.easyPutOpt("userId", parameter.userId);
        }
        cookies.easyPutOpt("deviceId", parameter.deviceId);
        cookies.easyPutOpt("userSpaceId", UserSpaceIdUtil.getNullableUserSpaceIdCookie());

        // The default "token" is written back into the caller's parameter object and is also the
        // type the reply is checked against.
        if (TextUtils.isEmpty(parameter.responseType)) {
            parameter.responseType = "token";
        }

        EasyMap params = new EasyMap()
                .easyPut("client_id", parameter.clientId)
                .easyPut("redirect_uri", parameter.redirectUri)
                .easyPut("response_type", parameter.responseType)
                .easyPut("scope", parameter.scope)
                .easyPut("skip_confirm", "true")
                .easyPut("state", parameter.state)
                .easyPut("_json", "true");
        // device_id is sent only when the value is non-blank after trimming, but the untrimmed
        // value is what is sent.
        if (!TextUtils.isEmpty(parameter.aUthorizedDeviceId)
                && !TextUtils.isEmpty(parameter.aUthorizedDeviceId.trim())) {
            params.easyPutOpt("device_id", parameter.aUthorizedDeviceId);
        }
        params.easyPutOpt("pt", parameter.platform);
        SimpleRequest.StringContent response = SimpleRequestForAccount.getAsString(URL_AUTH2_AUTHORIZE, params, cookies, true);
        return parseOAuthInfoResult(parameter.responseType, response);
    }

    public static void updateLatestTokenTime(Context context,UpdateToken updateToken,long latestTime) {
        // commit writes synchronously before returning, so checkTokenValid on another call sees
        // the new time at once.
        context.getSharedPreferences(PREFS_TOKEN_FILE,Context.MODE_PRIVATE).edit().putLong(updateToken.name(),latestTime).commit();
    }

    /**
     * Returns null when there is no context or no account. A non-empty token is returned as is
     * unless forceRefresh is set or it is stale. Example: stamped at T, a call at T+23h returns
     * the cached token, while a call at T+24h invalidates it, refetches and re-stamps.
     */
    public static ExtendedAuthToken getOauthToken(Context context,boolean forceRefresh) {
        if(context == null)  return null;

        Account account = null;
        AccountManager am  = AccountManager.get(context.getApplicationContext());
        if (am == null ) return null;

        Account[]acs = am.getAccountsByType("com.xiaomi");
        if(acs.length > 0) {
            account = acs[0];
        } else {
            return null;
        }

        Bundle bundle = new Bundle();
        bundle.putInt(ACCOUNT_CLIENT_ACTION, ACCOUNT_ACTION_GET_AUTHENTICATION);
        String authToken = getServiceToken(am, OAUTH_TOKEN_TYPE, account, null,bundle);

        // an empty token is fetched again as well
        boolean isExpired = true;

        if(!TextUtils.isEmpty(authToken)) {
            if (forceRefresh || !checkTokenValid(context)) {
                isExpired = true;
                // Removing the token from AccountManager's cache makes the next getAuthToken ask
                // the authenticator for a new one; otherwise the refetch would return the same
                // value.
                am.invalidateAuthToken("com.xiaomi", authToken);
            } else {
                isExpired = false;
            }
        }
        if (isExpired) {
            authToken = getServiceToken(am, OAUTH_TOKEN_TYPE, account, null,bundle);
            if(!TextUtils.isEmpty(authToken)) {
                // The time is stamped only on success, so after a failed refetch the old stale
                // time remains and the next call tries again.
                updateLatestTokenTime(context,UpdateToken.OAUTH,System.currentTimeMillis());
            }
            Log.i(TAG,"get authToken again");
        }
        return ExtendedAuthToken.parse(authToken);
    }
}
