/*
 * Contract for an account management screen. Through it a caller shows messages, errors with a
 * fallback string resource, account info and titles, clears input, and reaches the title, message
 * and action views directly.
 */
package com.fenrerex.passport.ui.view;

import android.widget.TextView;

import com.fenrerex.passport.request.BaseRequestTask;
import com.xiaomi.accountsdk.account.data.AccountInfo;

/**
 * Account management view
 */
public interface AccountView extends PassportBaseView {

    void showMessage(int messageResId);

    void showError(BaseRequestTask.RequestResult result, int defaultResId);

    void showAccountInfo(AccountInfo accountInfo);

    TextView getTitleView();

    void showTitle(int titleResId);

    void clearInput();

    TextView getMessageView();

    TextView getActionButton();
}
