/*
 * Drives device-code login on a TV screen. The constructor picks a region key and fetches a code;
 * a valid code is shown, then a LoginStatusTask polls with its device code while a 15-second
 * countdown keeps the refresh button disabled. Status errors lead to retries, a fresh code, or an
 * error once four errors have occurred in a row. A valid login result is shown directly for the
 * default region; otherwise a ServiceTokenRequestTask runs first. All tasks share one
 * single-thread executor, which release shuts down; after that, no further tasks start.
 */
package com.fenrerex.passport.presenter;

import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.fenrerex.passport.PassportStrings;
import com.fenrerex.passport.model.AccountLoginResult;
import com.fenrerex.passport.model.LoginCodeInfo;
import com.fenrerex.passport.request.BaseRequestTask;
import com.fenrerex.passport.request.GetCodeTask;
import com.fenrerex.passport.request.LoginStatusTask;
import com.fenrerex.passport.request.ServiceTokenRequestTask;
import com.fenrerex.passport.ui.view.AccountView;
import com.fenrerex.tvhome.utils.ContextProxy;
import com.xiaomi.accountsdk.account.data.AccountInfo;
import stats.milator.MilaTorTracker;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CodeLoginPresenter extends BasePresenter<AccountView> {

    private BaseRequestTask.Callback<LoginCodeInfo> codeCallback;
    private BaseRequestTask.Callback<AccountInfo> accountCallback;
    private BaseRequestTask.Callback<AccountLoginResult> loginCallback;

    /**
     * Default key; resolveI18nKey replaces it only for the "in" and "ru" regions.
     */
    private String i18nKey = "tvideo_i18n_id";

    private LoginCodeInfo loginCodeInfo;
    private LoginStatusTask loginStatusTask;

    private int countdownSeconds;
    /**
     * Blocks duplicate code requests until onLoginCodeResult or onCodeError clears it.
     */
    private boolean requestInProgress = false;
    private boolean resumed = false;
    private int errorCount;
    /**
     * Time of the last valid code; zero after a login result, which makes isCodeExpired true.
     */
    private long lastRequestTime;

    /**
     * A single thread runs tasks one after another, so a long status poll must be cancelled before
     * a new code request can run.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Ticks once a second and reposts itself while time remains: starting at 15, it runs 15 times,
     * and the last run shows the get-new-code label.
     */
    private Runnable countdownRunnable = new Runnable() {
        public void run() {
            countdownSeconds--;
            updateCountdown(countdownSeconds);
            if (countdownSeconds > 0) {
                getView().getMessageView().postDelayed(this, 1000l);
            }
        }
    };

    public CodeLoginPresenter(AccountView view, BaseRequestTask.Callback<LoginCodeInfo> codeCallback,
                              BaseRequestTask.Callback<AccountLoginResult> loginCallback, BaseRequestTask.Callback<AccountInfo> accountCallback) {
        super(view);
        this.codeCallback = codeCallback;
        this.loginCallback = loginCallback;
        this.accountCallback = accountCallback;
        this.i18nKey = resolveI18nKey();
        // A click cancels the current poll first, because the single-thread executor would
        // otherwise queue the code request behind it.
        getView().getMessageView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.d("CodeLoginPresenter", "onClick");
                cancelLoginStatus();
                requestLoginCode();
            }
        });
        requestLoginCode();
    }

    /**
     * Reads the global "service_region" setting: "in" gives "tvideo_i18n_in" and "ru" gives
     * "tvideo_i18n_ru". Any other region, or an IllegalStateException, keeps the current key.
     */
    private String resolveI18nKey() {
        try {
            String service_region = Settings.Global.getString(ContextProxy.getAppContext().getContentResolver(), "service_region");
            if ("in".equals(service_region) || "ru".equals(service_region)) {
                i18nKey = ("tvideo_i18n_" + service_region);
            }
            return i18nKey;
        } catch (IllegalStateException e) {
        }
        return i18nKey;
    }

    /**
     * Replaces any running poll with a new one that has a 290000 ms timeout; without a device code
     * it shows the code error instead.
     */
    private void startLoginStatusPolling() {
        Log.d("CodeLoginPresenter", "getLoginStatus");
        if (loginCodeInfo != null && !TextUtils.isEmpty(loginCodeInfo.getDeviceCode())) {
            cancelLoginStatus();
            loginStatusTask = new LoginStatusTask(loginCodeInfo.getDeviceCode(), 290000, loginCallback);
            if (executor != null) {
                loginStatusTask.executeOnExecutor(executor, new Void[0]);
            }
        } else {
            this.getView().showTitle(PassportStrings.passport_get_code_error);
        }
    }

    private void stopCountdown() {
        countdownSeconds = 0;
        updateCountdown(countdownSeconds);
        getView().getMessageView().removeCallbacks(countdownRunnable);
    }

    /**
     * True once 290000 ms have passed since the last valid code; e.g. an error 100000 ms after the
     * code is not an expiry.
     */
    private boolean isCodeExpired() {

        long intervalTime = System.currentTimeMillis() - lastRequestTime;
        Log.d("CodeLoginPresenter", "time interval : " + intervalTime);
        return intervalTime >= 290000l;
    }

    private void recordRequestTime() {
        lastRequestTime = System.currentTimeMillis();
    }

    /**
     * Removes any pending tick before posting, so two runnables never count down at once.
     */
    private void startCountdown() {
        countdownSeconds = 15;
        updateCountdown(countdownSeconds);
        getView().getMessageView().removeCallbacks(countdownRunnable);
        getView().getMessageView().postDelayed(countdownRunnable, 1000l);
    }

    /**
     * A cancelled AsyncTask skips onPostExecute, so the old poll reports nothing; disconnect also
     * closes its connection. Failures are only logged.
     */
    private void cancelLoginStatus() {
        try {
            if (loginStatusTask != null) {
                loginStatusTask.cancel(true);
                loginStatusTask.disconnect();
                loginStatusTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResume() {
        Log.d("CodeLoginPresenter", "onResume");
        resumed = true;
    }

    /**
     * A call made while a request is in flight is dropped; after release the flag is still set,
     * but no task runs.
     */
    public void requestLoginCode() {
        Log.d("CodeLoginPresenter", "getLoginCode");
        if (requestInProgress) {
            return;
        }
        requestInProgress = true;
        if (executor != null) {
            new GetCodeTask(i18nKey, codeCallback).executeOnExecutor(executor, new Void[0]);
        }
    }

    /**
     * Clears resumed so that a later expiry shows a message instead of fetching a new code in the
     * background.
     */
    public void onPause() {
        Log.d("CodeLoginPresenter", "onPause");
        resumed = false;
        stopCountdown();
    }

    /**
     * Shuts down the executor and nulls it, so later requests and polls are skipped.
     */
    public void release() {
        Log.d("CodeLoginPresenter", "release");
        cancelLoginStatus();
        try {
            executor.shutdownNow();
            executor = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the in-flight flag before validation, so either outcome allows a new request.
     */
    public void onLoginCodeResult(LoginCodeInfo result) {

        requestInProgress = false;
        if (isLoginCodeValid(result)) {
            loginCodeInfo = result;
            getView().getActionButton().setText(result.getUserCode());
            getView().getTitleView().setText(result.getVerifyUrl());
            getView().getMessageView().setClickable(true);
            getView().getMessageView().requestFocus();
            // Resets the expiry clock and error count for the new code before polling starts.
            recordRequestTime();
            errorCount = 0;
            startLoginStatusPolling();
            trackEvent("get_code_success");
            startCountdown();
        } else {
            loginCodeInfo = null;
            getView().showTitle(PassportStrings.passport_get_code_error);
            trackEvent("get_code_fail");
            stopCountdown();
        }
    }

    /**
     * Expiry or a server error leads to a new code while the screen is resumed. Any other error
     * retries the poll until the count passes 3: the fourth error in a row shows the error and
     * resets the count.
     */
    public void onLoginStatusError(BaseRequestTask.RequestResult requestResult, int errorCode) {
        trackError("get_login_info_fail", requestResult, errorCode);
        errorCount++;
        if (isCodeExpired() || requestResult == BaseRequestTask.RequestResult.SERVER_ERROR) {
            if (resumed) {
                requestLoginCode();
            } else {
                getView().showTitle(PassportStrings.passport_code_expired);
            }
        } else {
            Log.d("CodeLoginPresenter", "mErrorCount = " + errorCount);
            if (errorCount > 3) {
                errorCount = 0;
                getView().showError(requestResult, errorCode);
                stopCountdown();
            } else {
                startLoginStatusPolling();
            }
        }
    }

    private boolean isLoginCodeValid(LoginCodeInfo loginCodeInfo) {
        return loginCodeInfo != null
                && !TextUtils.isEmpty(loginCodeInfo.getUserCode())
                && !TextUtils.isEmpty(loginCodeInfo.getVerifyUrl())
                && !TextUtils.isEmpty(loginCodeInfo.getDeviceCode())
                && loginCodeInfo.getErrorCode() == 0;
    }

    private boolean isAccountInfoValid(AccountInfo accountInfo) {
        return !(accountInfo == null || TextUtils.isEmpty(accountInfo.getServiceToken()));
    }

    /**
     * Requires error code zero and a non-empty user ID, encrypted user ID, pass token, security
     * and psecurity.
     */
    private boolean isLoginResultValid(AccountLoginResult result) {

        return result != null
               && result.getAccountInfo() != null
               && result.getErrorCode() == 0
               && !TextUtils.isEmpty(result.getAccountInfo().getEncryptedUserId())
               && !TextUtils.isEmpty(result.getAccountInfo().getPassToken())
               && !TextUtils.isEmpty(result.getAccountInfo().getPsecurity())
               && !TextUtils.isEmpty(result.getAccountInfo().getSecurity())
               && !TextUtils.isEmpty(result.getAccountInfo().getUserId());
    }

    private void requestServiceToken(AccountLoginResult result) {
        Log.d("CodeLoginPresenter", "getServiceTokenTask");
        if(executor !=null) {
            new ServiceTokenRequestTask(result, i18nKey, accountCallback).executeOnExecutor(executor, new Void[0]);
        }
    }

    /**
     * Zeroing lastRequestTime makes any later status error count as an expired code.
     */
    public void onLoginResult(AccountLoginResult result) {
        lastRequestTime = 0;
        if(isLoginResultValid(result)) {
            // The service token step runs only for a non-default region key with a token present;
            // otherwise the account is shown at once.
            if (!TextUtils.isEmpty(i18nKey) && !"tvideo_i18n_id".equalsIgnoreCase(i18nKey) && !TextUtils.isEmpty(result.getServiceToken())) {
                requestServiceToken(result);
            } else {
                Log.d("CodeLoginPresenter", "showLoginSucc");
                getView().showAccountInfo(result.getAccountInfo());
                trackEvent("login_success");
            }
        } else {
            getView().showTitle(PassportStrings.passport_login_failed);
            trackEvent("get_login_info_fail");
        }
    }

    public void onLoginAccountInfo(AccountInfo accountInfo) {
        if (isAccountInfoValid(accountInfo)) {
            getView().showAccountInfo(accountInfo);
            trackEvent("login_success");
        } else {
            getView().showTitle(PassportStrings.passport_login_failed);
            trackEvent("get_account_info_fail");
        }
    }

    /**
     * Clears the in-flight flag so that the user can click to retry.
     */
    public void onCodeError(BaseRequestTask.RequestResult requestResult, int errorCode) {
        requestInProgress = false;
        getView().clearInput();
        getView().showError(requestResult, errorCode);
        stopCountdown();
        trackError("get_code_fail", requestResult, errorCode);
    }

    /**
     * At zero or below, re-enables the message view as a get-new-code button; above zero, shows
     * the remaining seconds and keeps it disabled.
     */
    private void updateCountdown(int countdownSeconds) {
        if (countdownSeconds <= 0) {
            getView().getMessageView().setEnabled(true);
            getView().getMessageView().setText(PassportStrings.passport_code_get_new_code);
        } else {
            getView().showMessage(countdownSeconds);
            getView().getMessageView().setEnabled(false);
        }
    }

    /**
     * Records the enum name (or "null") and the numeric code with the event.
     */
    public void trackError(String event, BaseRequestTask.RequestResult requestResult, int code) {
        Map<String, String> params = MilaTorTracker.getInstance().getParams();
        params.put("error", "" + requestResult);
        params.put("code", "" + code);
        trackEventWithParams(event, params);
    }

    private void trackEvent(String event) {
        trackEventWithParams(event, null);
    }

    /**
     * Ignores null or empty events, and swallows tracker exceptions so that tracking cannot break
     * the login flow.
     */
    private void trackEventWithParams(String event, Map<String, String> params) {
        if (event == null || event.length() == 0) {
            return;
        }
        try {
            if (params == null) {
                MilaTorTracker.getInstance().trackEvent("user_passport", event);
            } else {
                MilaTorTracker.getInstance().trackCategorizedEvent("user_passport", event, params);
            }
            // A successful login also sends an "account" event with state "1", reusing the given
            // params or fresh tracker params.
            if ("login_success".equals(event)) {
                Map<String, String> stateParams = params == null ? MilaTorTracker.getInstance().getParams() : params;
                stateParams.put("state", "1");
                MilaTorTracker.getInstance().trackCategorizedEvent("user_passport", "account", stateParams);
            } else if ("get_account_info_fail".equals(event)) {
                Map<String, String> stateParams = params == null ? MilaTorTracker.getInstance().getParams() : params;
                stateParams.put("state", "0");
                if (stateParams != null) {
                    String error = stateParams.get("error");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
