/*
 * Supplies the common request params as a ParamsBuilder identified by the key getKey returns.
 * buildParams makes a fresh map on every call from the app key, DeviceUtils and the default
 * Locale, so a locale change shows up in the next request.
 */
package com.fenrerex.tvhome.network;

import android.content.Context;
import android.content.pm.PackageManager;

import com.fenrerex.tvhome.common.CommonParamsInterceptor;

import device.DeviceUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The default common query params of every request: channel, device, platform, app version and
 * locale.
 */
public class AppContextProvider implements CommonParamsInterceptor.ParamsBuilder {
    private final Context context;

    public AppContextProvider(Context context) {
        // The application context is kept so that the provider does not hold an Activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public String getKey() {
        return "default_params_builder";
    }

    @Override
    public Map<String, String> buildParams(String appKey, String url) {
        Map<String, String> params = new HashMap<>();
        params.put("channel", appKey);
        params.put("device_id", DeviceUtils.getAnonymousDeviceId(context));
        params.put("platform", String.valueOf(DeviceUtils.getPlatformId(context)));
        params.put("codever", String.valueOf(versionCode()));
        params.put("language", Locale.getDefault().getLanguage());
        params.put("region", Locale.getDefault().getCountry());
        return params;
    }

    private int versionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found sends codever=0 instead of failing the request.
            return 0;
        }
    }
}
