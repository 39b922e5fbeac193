/*
 * Account error carrying only a message, typed as Android's AccountsException.
 */
package com.fenrerex.passport.error;

import android.accounts.AccountsException;

public class AccountException extends AccountsException {

    public AccountException(String msg) {
        super(msg);
    }
}
