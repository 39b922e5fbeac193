/*
 * Second login step for non-default regions. It sends a request to the URL carried in the login
 * result's serviceToken field, signed with the expiry time as nonce and the account's security
 * value, and adds device ID and product code as extra values. Headers mode is on, so the base task
 * returns OK for any response and the headers become the JSON. parseAccountInfo then builds a new
 * AccountInfo with the header's service token and "t" value, copying the remaining credentials
 * from the login result.
 */
package com.fenrerex.passport.request;

import android.text.TextUtils;
import android.util.Log;

import com.fenrerex.passport.model.AccountLoginResult;
import com.xiaomi.accountsdk.account.XMPassportSettings;
import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.utils.Coder;
import com.xiaomi.accountsdk.utils.EasyMap;

import device.DeviceInfo;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class ServiceTokenRequestTask extends BaseRequestTask {
  
    private AccountLoginResult loginResult;

    public ServiceTokenRequestTask(AccountLoginResult loginResult , String i18nKey ,  Callback<AccountInfo> callback) {
        super(callback);
        this.loginResult = loginResult;
        setReturnHeaders(true);
    }

    @Override
    protected void onSuccess(JSONObject json) {
        if (this.callback != null && this.callback.get() != null) {
            ((Callback<AccountInfo>) this.callback.get()).onSuccess(parseAccountInfo(json));
        }
    }

    @Override
    protected Map<String, String> getExtraParams() {
        Log.d("ServiceTokenRequestTask", "getCookies");
        return new EasyMap<String, String>()
                .easyPutOpt("devId", DeviceInfo.getInstance(XMPassportSettings.getApplicationContext()).getAndroidId())
                .easyPutOpt("ptf", DeviceInfo.getInstance(XMPassportSettings.getApplicationContext()).getProductCode());
    }

    @Override
    protected EasyMap<String, String> getRequestParams() {
        // A null signature makes the request parameters null.
        String sign = signRequest(loginResult.getExpireTime(), loginResult.getAccountInfo().getSecurity());
        if (sign == null) {
            return null;
        }
        return new EasyMap().easyPut("clientSign", sign).easyPut("_userIdNeedEncrypt", "true");
    }

    @Override
    protected String getUrl() {
        return loginResult.getServiceToken();
    }

    /**
     * The sorted map holds one entry, "nonce", which is signed with the security value.
     */
    private static String signRequest(long nonce, String security) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("nonce", String.valueOf(nonce));
        return Coder.generateSignature(null, null, treeMap, security);
    }

    /**
     * Returns null when there is no JSON or the serviceToken header is empty; the presenter's
     * isAccountInfoValid then rejects the result.
     */
    private AccountInfo parseAccountInfo(JSONObject json) {
        if (json == null) {
            return null;
        }
        String serviceToken = json.optString("serviceToken");
        json.optString("cUserId");
        if (TextUtils.isEmpty(serviceToken)) {
            return null;
        }
        return new AccountInfo.Builder().userId(this.loginResult.getAccountInfo().getUserId())
                .encryptedUserId(this.loginResult.getAccountInfo().getEncryptedUserId())
                .passToken(this.loginResult.getAccountInfo().getPassToken())
                .psecurity(this.loginResult.getAccountInfo().getPsecurity())
                .security(this.loginResult.getAccountInfo().getSecurity())
                .serviceToken(serviceToken)
                .bssToken(json.optString("t"))
                .build();
    }
}
