/*
 * A mutable bean with getters, setters and no checks; fields the answer lacks keep their defaults,
 * which is null for strings and 0 for the expiry.
 */
package com.xiaomi.xmsf.account.data;

/**
 * What a quiet OAuth authorisation gives: the access token with its expiry (seconds), scope,
 * type and MAC key and algorithm, or, for a "code" request, the authorisation code alone.
 */
public class MiCloudAuthInfo {
    private String accessToken;
    /**
     * Stays 0 until setExpires is called.
     */
    private int expires;
    private String scope;
    private String tokenType;
    private String macKey;
    private String macAlgorithm;
    private String code;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getExpires() {
        return expires;
    }

    public void setExpires(int expires) {
        this.expires = expires;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getMacKey() {
        return macKey;
    }

    public void setMacKey(String macKey) {
        this.macKey = macKey;
    }

    public String getMacAlgorithm() {
        return macAlgorithm;
    }

    public void setMacAlgorithm(String macAlgorithm) {
        this.macAlgorithm = macAlgorithm;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
