/*
 * Checked exception with an optional detail message, signalling that an OAuth authorization is
 * required.
 */
package com.xiaomi.xmsf.account.exception;

public class NeedOAuthorizeException extends Exception {
    private static final long serialVersionUID = 4199089037321236901L;

    public NeedOAuthorizeException() {
    }

    public NeedOAuthorizeException(String detailMessage) {
        super(detailMessage);
    }
}
