/*
 * Adds two service factories to TvManager when this class is initialised, each under a fixed name.
 */
package com.fenrerex.tvhome.tv.input.impl;

import com.fenrerex.tvhome.tv.input.TvManager;

/**
 * The TV manager of this app: registers the input source and TV view services, in that order,
 * before any manager is built.
 */
public class TvManagerImpl extends TvManager {

    static {
        registerService("inputsource", new CachedService() {
            @Override
            public Object create(TvManager man) {
                return new TvInputSourceImpl();
            }
        });
        registerService("tvview", new CachedService() {
            @Override
            public Object create(TvManager man) {
                // Only this factory uses the manager passed to create; the input source factory
                // builds without it.
                return new TvViewManagerImpl(man);
            }
        });
    }
}
