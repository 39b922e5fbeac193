/*
 * Builds SQL selection fragments that limit rows to the first device account of the type in
 * ACCOUNT_TYPE, as read from AccountManager. The INSTANCE singleton keeps no account state; each
 * call queries AccountManager again.
 */
package com.fenrerex.patchwall.media.provider;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.database.DatabaseUtils;
import android.text.TextUtils;

public final class AccountSelector {
    private static String ACCOUNT_TYPE = "com.xiaomi";
    public static final AccountSelector INSTANCE = new AccountSelector();

    private AccountSelector() {
    }

    public final String buildAccountSelection(Context context, String columnName) {

        String account = getAccountName(context);
        // With no account, "account" becomes "account IS NULL"; with the name a'b it becomes
        // "account = 'a''b'", quoted by sqlEscapeString.
        return columnName + (TextUtils.isEmpty(account) ? " IS NULL" : " = " + DatabaseUtils.sqlEscapeString(account));
    }

    public final String getAccountName(Context context) {

        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);

        // When several accounts exist only the first is used; with none the result is null.
        if (accounts.length != 0) {
            return accounts[0].name;
        }
        return null;
    }
}
