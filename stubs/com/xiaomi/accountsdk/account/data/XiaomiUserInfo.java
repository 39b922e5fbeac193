/*
 * Stand-in for the sign-in SDK's XiaomiUserInfo (the maker's SDK cannot be had): the user's
 * profile names.
 */
package com.xiaomi.accountsdk.account.data;

public class XiaomiUserInfo {
    private final String userId;
    private final String userName;
    private final String nickName;

    public XiaomiUserInfo(String userId, String userName, String nickName) {
        this.userId = userId;
        this.userName = userName;
        this.nickName = nickName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }
}
