/*
 * A plain holder with public fields and no methods; every field starts null or false, and whatever
 * sends the request reads the fields as they were set.
 */
package com.xiaomi.xmsf.account.data;

/**
 * The request of a quiet OAuth authorisation: the app's client id, redirect uri, response type
 * ("token" when empty), scope and state, and the account's cookies (service token, user id or
 * cUserId, device id). The authorised device id and platform are sent when set.
 */
public class OAuthParameter {
    public String clientId;
    public String redirectUri;
    public String responseType;
    public String scope;
    public String state;
    public String platform;
    public String aUthorizedDeviceId;
    public String serviceToken;
    public String userId;
    public String cUserId;
    public boolean useCUserId;
    public String deviceId;
}
