/*
 * Holds the error code of a result; presenter checks treat zero as success.
 */
package com.fenrerex.passport.model;

public class BaseResult {

    protected int errorCode;

    public int getErrorCode() {
        return errorCode;
    }
}
