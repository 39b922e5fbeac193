/*
 * Stand-in for the sign-in SDK's XMPassport (the maker's SDK cannot be had). Its URLs point at
 * the content server stand-in: the host in the app's "api_host" setting, as ApiClient.baseUrl
 * holds it when the app has started. Its calls are real HTTP requests (SimpleRequest); the
 * answers are the server's "&&&START&&&{json}" bodies with "code" 0 for success.
 */
package com.xiaomi.accountsdk.account;

import app.tv.account.passport.PassportInfo;

import com.fenrerex.tvhome.network.ApiClient;
import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.data.XiaomiUserInfo;
import com.xiaomi.accountsdk.account.exception.InvalidCredentialException;
import com.xiaomi.accountsdk.account.exception.InvalidUserNameException;
import com.xiaomi.accountsdk.account.exception.NeedNotificationException;
import com.xiaomi.accountsdk.request.AccessDeniedException;
import com.xiaomi.accountsdk.request.AuthenticationFailureException;
import com.xiaomi.accountsdk.request.CipherException;
import com.xiaomi.accountsdk.request.InvalidResponseException;
import com.xiaomi.accountsdk.request.SecureRequest;
import com.xiaomi.accountsdk.request.SimpleRequest;
import com.xiaomi.accountsdk.request.SimpleRequestForAccount;
import com.xiaomi.accountsdk.utils.EasyMap;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

public class XMPassport {

    public static class URLs {
        /**
         * Built when URLs is first loaded, so a later change of ApiClient.baseUrl does not reach
         * these.
         */
        public static final String URL_ACCOUNT_BASE = ApiClient.baseUrl + "/pass";
        public static final String URL_ACCOUNT_OAUTH_BASE = ApiClient.baseUrl + "/oauth2/";
        public static final String URL_ACCOUNT_SAFE_API_BASE = ApiClient.baseUrl + "/safe";
    }

    public static AccountInfo loginByPassTokenNE(String userId, String serviceId, String deviceId,
            String passToken) throws InvalidCredentialException, InvalidUserNameException,
            NeedNotificationException, AccessDeniedException, AuthenticationFailureException,
            InvalidResponseException, IOException {
        SimpleRequest.StringContent content = SimpleRequest.getAsString(
                URLs.URL_ACCOUNT_BASE + "/serviceLogin",
                new EasyMap<String, String>().easyPut("sid", serviceId).easyPut("_json", "true"),
                new EasyMap<String, String>().easyPut("userId", userId)
                        .easyPut("passToken", passToken).easyPutOpt("deviceId", deviceId),
                true);
        JSONObject json = body(content);
        // A missing code counts as -1, so only an explicit code 0 signs in; this body raises
        // InvalidCredentialException for every other code.
        if (json.optInt("code", -1) != 0) {
            throw new InvalidCredentialException("code " + json.optInt("code", -1));
        }
        // userId and passToken fall back to the values sent; the other tokens are null when the
        // reply lacks them.
        return new AccountInfo.Builder().userId(json.optString("userId", userId))
                .serviceId(serviceId)
                .passToken(json.optString("passToken", passToken))
                .psecurity(json.optString("psecurity", null))
                .serviceToken(json.optString("serviceToken", null))
                .security(json.optString("ssecurity", null))
                .build();
    }

    public static XiaomiUserInfo getXiaomiUserInfo(PassportInfo info)
            throws AuthenticationFailureException, InvalidResponseException, IOException {
        SimpleRequest.StringContent content = SimpleRequestForAccount.getAsString(
                URLs.URL_ACCOUNT_SAFE_API_BASE + "/user/" + info.getUserId() + "/coreInfo",
                new EasyMap<String, String>().easyPut("userId", info.getUserId()),
                cookies(info), true);
        JSONObject json = body(content);
        JSONObject data = json.optJSONObject("data");
        if (json.optInt("code", -1) != 0 || data == null) {
            throw new InvalidResponseException("no user info: " + json);
        }
        return new XiaomiUserInfo(data.optString("userId", info.getUserId()),
                data.optString("userName", null), data.optString("nickName", null));
    }

    public static void uploadDeviceInfo(PassportInfo info, String deviceId, Map<String, Object> kvPairs)
            throws CipherException, InvalidResponseException, IOException {
        EasyMap<String, Object> params = new EasyMap<String, Object>()
                .easyPut("userId", info.getUserId()).easyPutOpt("devId", deviceId);
        params.putAll(kvPairs);
        SimpleRequest.MapContent content;
        try {
            content = SecureRequest.postAsMap(URLs.URL_ACCOUNT_SAFE_API_BASE + "/user/updateDevice",
                    params, cookies(info), true, info.getSecurity());
        } catch (AccessDeniedException e) {
            throw new InvalidResponseException(e.getMessage());
        }
        // Only an Integer 0 passes; the same value as a Long or a String is refused.
        if (!Integer.valueOf(0).equals(content.getFromBody("code"))) {
            throw new InvalidResponseException("device info refused: code " + content.getFromBody("code"));
        }
    }

    private static EasyMap<String, String> cookies(PassportInfo info) {
        return new EasyMap<String, String>().easyPut("userId", info.getUserId())
                .easyPut("serviceToken", info.getServiceToken());
    }

    private static JSONObject body(SimpleRequest.StringContent content) throws InvalidResponseException {
        String body = content.getBody();
        if (body == null || !body.startsWith("&&&START&&&")) {
            throw new InvalidResponseException("Result does not start with &&&START&&&");
        }
        try {
            return new JSONObject(body.substring("&&&START&&&".length()));
        } catch (JSONException e) {
            throw new InvalidResponseException(e.getMessage());
        }
    }
}
