/*
 * Supplies an RxJava transformer that, when composed into a stream, lets the stream through only
 * while personalized ads are enabled.
 */
package com.fenrerex.tvhome.common;

import com.fenrerex.tvhome.utils.ContextProxy;

import device.PrivacyUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class PrivacyGuard {


    /**
     * When personalized ads are disabled, the upstream source is dropped and a different stream is
     * returned in its place.
     */
    public static <T> ObservableTransformer<T, T> privacyGuard() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // The check runs when apply is called, which happens once when compose assembles
                // the chain, not at each subscription.
                if(!PrivacyUtils.isPersonalizedAdsEnabled(ContextProxy.appContext)){
                    // The empty stream emits no items and completes at once, so subscribers get
                    // only onComplete.
                    return Observable.empty();
                }
                return upstream;
            }
        };
    }
}
