/*
 * Immutable holder of the two settings given at construction. Nothing here checks them, so an
 * empty region and a null observer pass through unchanged.
 */
package com.fenrerex.selnolia.model;

import stats.SelnoLia;

/**
 * The stats recorder's settings: the region stamped on each event (empty means the system's
 * service_region setting) and who hears of database errors (may be null).
 */
public class Configure {
    private final String region;
    private final SelnoLia.ExceptionObserver exceptionObserver;

    public Configure(String region, SelnoLia.ExceptionObserver exceptionObserver) {
        this.region = region;
        this.exceptionObserver = exceptionObserver;
    }

    public String getRegion() {
        return region;
    }

    public SelnoLia.ExceptionObserver getExceptionObserver() {
        return exceptionObserver;
    }
}
