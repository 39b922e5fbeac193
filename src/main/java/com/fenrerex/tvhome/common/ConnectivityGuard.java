package com.fenrerex.tvhome.common;

import com.fenrerex.tvhome.utils.ContextProxy;

import device.PrivacyUtils;

import e.a.j_2;
import e.a.m;
import e.a.n;

public class ConnectivityGuard {


    /**
     * When personalized ads are disabled, the upstream source is dropped and a different stream is
     * returned in its place.
     */
    public static <T> n<T, T> connectivityGuard() {
        return new n<T, T>() {
            @Override
            public m<T> a(j_2<T> upstream) {
                if(!PrivacyUtils.isPersonalizedAdsEnabled(ContextProxy.appContext)){
                    return j_2.g();
                }
                return upstream;
            }
        };
    }
}
