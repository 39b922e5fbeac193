/*
 * Holds login settings as non-final statics, so any caller can reassign them at run time.
 */
package com.fenrerex.passport;

public class LoginConstants {
    
    /**
     * 登录方式key
     */
    public static String loginTypeKey = "_login_type";

    public static int defaultLoginType = 3;
    
    public static int loginRequestCode = 1001;
}
