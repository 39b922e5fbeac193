/*
 * Checked exception type with no added fields, constructors or message.
 */
package com.xiaomi.xmsf.account.exception;

public class TokenInvalidExcepton extends Exception {
    private static final long serialVersionUID = 1L;
}
