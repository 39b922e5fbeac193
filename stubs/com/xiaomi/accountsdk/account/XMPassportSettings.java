/*
 * Stand-in for the sign-in SDK's XMPassportSettings (the maker's SDK cannot be had): the app's
 * context and the device id the sign-in requests carry.
 */
package com.xiaomi.accountsdk.account;

import android.content.Context;

import com.fenrerex.tvhome.utils.ContextProxy;

import device.DeviceInfo;

public class XMPassportSettings {

    public static Context getApplicationContext() {
        return ContextProxy.getAppContext();
    }

    public static String getDeviceId() {
        return DeviceInfo.getInstance(getApplicationContext()).getDeviceId();
    }
}
