/*
 * Holds one login outcome: account credentials, a service token string and an expiry value, plus
 * the inherited error code. The presenter later uses the token string as a request URL and the
 * expiry as a signing nonce.
 */
package com.fenrerex.passport.model;

import com.xiaomi.accountsdk.account.data.AccountInfo;

public class AccountLoginResult extends BaseResult {

    private AccountInfo accountInfo;
    private String serviceToken;

    private long expireTime;

    /**
     * Sets the inherited error code directly, since BaseResult has no constructor for it.
     */
    public AccountLoginResult(AccountInfo accountInfo, String serviceToken, long expireTime, int errorCode) {
        this.accountInfo = accountInfo;
        this.serviceToken = serviceToken;
        this.expireTime = expireTime;
        this.errorCode = errorCode;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public long getExpireTime() {
        return expireTime;
    }

}
