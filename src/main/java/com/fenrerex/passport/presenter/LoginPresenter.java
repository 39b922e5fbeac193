/*
 * Shows the current system account on a progress view. onAccountChanged ignores an account whose
 * name matches the current one, ignoring case. Any other non-null account is bound with its name
 * and a logout label and the view is refreshed, while null restores the login prompts.
 * updateUserInfo can later replace the hint with a nickname or user name.
 */
package com.fenrerex.passport.presenter;

import android.accounts.Account;
import android.text.TextUtils;
import android.util.Log;

import com.fenrerex.passport.DrawableRes;
import com.fenrerex.tvhome.indian.StringResourceIds;
import com.fenrerex.passport.ui.view.ProgressView;
import com.xiaomi.accountsdk.account.data.XiaomiUserInfo;

public class LoginPresenter extends BasePresenter<ProgressView> {

    private Account account;

    public LoginPresenter(ProgressView progressView) {
        super(progressView);
        // The subtitle doubles as the login or logout label, so it must accept clicks.
        getView().getSubtitleView().setClickable(true);
    }

    /**
     * Clears the icon drawable before setting the default resource, then restores every text to
     * its login-prompt value.
     */
    private void resetView() {
        getView().getIconView().setImageDrawable(null);
        getView().getIconView().setImageResource(DrawableRes.icon_user);
        getView().getHintView().setText(StringResourceIds.passport_login_title);
        getView().getHeaderView().setText(StringResourceIds.passport_login_sub_title);
        getView().getSubtitleView().setText(StringResourceIds.passport_login);
        getView().getLogoView().setImageBitmap(null);
    }

    /**
     * Prefers the nickname and falls back to the user name; if both are empty, the hint keeps its
     * current text.
     */
    public void updateUserInfo(XiaomiUserInfo xiaomiUserInfo) {
        Log.d("LoginPresenter", "updateUserInfo");
        if (xiaomiUserInfo == null ) {
            return;
        }

        if (!TextUtils.isEmpty(xiaomiUserInfo.getNickName())) {
            getView().getHintView().setText(xiaomiUserInfo.getNickName());
        } else if (!TextUtils.isEmpty(xiaomiUserInfo.getUserName()))  {
            getView().getHintView().setText(xiaomiUserInfo.getUserName());
        }
    }

    /**
     * A repeated null also reaches resetView, because the same-name check needs both accounts to
     * be non-null.
     */
    public void onAccountChanged(Account newAccount) {
        if ( this.account != null && newAccount !=null && this.account.name.equalsIgnoreCase(newAccount.name)) {
            return;
        }
        this.account = newAccount;
        if (newAccount != null) {
            bindAccountView(newAccount);
            getView().refresh();
        } else {
            resetView();
        }
    }

    private void bindAccountView(Account account) {
        getView().getIconView().setImageResource(DrawableRes.icon_user);
        getView().getHeaderView().setText(account.name);
        getView().getHintView().setText(account.name);
        getView().getSubtitleView().setText(StringResourceIds.passport_logout);
    }
}
