/*
 * Stand-in for the sign-in SDK's UserSpaceIdUtil (the maker's SDK cannot be had).
 */
package com.xiaomi.accountsdk.utils;

import android.os.Process;
import android.os.UserHandle;

public class UserSpaceIdUtil {

    /** The "userSpaceId" cookie: null in the device owner's space, else that user's id. */
    public static String getNullableUserSpaceIdCookie() {
        int userId = UserHandle.getUserId(Process.myUid());
        return userId == 0 ? null : String.valueOf(userId);
    }
}
