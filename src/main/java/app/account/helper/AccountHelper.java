/*
 * Wraps passport SDK calls and the platform AccountManager to log in with a pass token, fetch user
 * info, upload and delete device records, and store the signed-in account on the device. The
 * AccountInfo returned by a login is written into AccountManager by syncAccount through
 * ensureAccount. ensureAccount refuses to add a second account of the type under a different user
 * name. Every SDK request here uses the device ID held in the SDK settings.
 */
package app.account.helper;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.accountsdk.account.XMPassport;
import com.xiaomi.accountsdk.account.XMPassportSettings;
import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.data.ExtendedAuthToken;
import com.xiaomi.accountsdk.account.data.XiaomiUserInfo;
import com.xiaomi.accountsdk.account.exception.InvalidCredentialException;
import com.xiaomi.accountsdk.account.exception.InvalidUserNameException;
import com.xiaomi.accountsdk.account.exception.NeedNotificationException;
import com.xiaomi.accountsdk.request.AccessDeniedException;
import com.xiaomi.accountsdk.request.AuthenticationFailureException;
import com.xiaomi.accountsdk.request.CipherException;
import com.xiaomi.accountsdk.request.InvalidResponseException;
import com.xiaomi.accountsdk.request.SecureRequest;
import com.xiaomi.accountsdk.request.SimpleRequest;
import com.xiaomi.accountsdk.utils.EasyMap;

import app.tv.account.passport.PassportInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AccountHelper {

  /**
   * Guards ensureAccount so that the existing-account check and the add or password update happen
   * as one step across threads.
   */
  private static final Object lock = new Object();


  /**
   * Passes the SDK's device ID along with the caller's pass token; every listed failure propagates
   * to the caller unchanged.
   */
  public static AccountInfo loginByPassToken(String userId, String passToken, String serviceId)
      throws InvalidCredentialException, InvalidUserNameException, NeedNotificationException,
      AccessDeniedException, AuthenticationFailureException, InvalidResponseException, IOException {
    return XMPassport.loginByPassTokenNE(userId, serviceId, getDeviceId(), passToken);
  }

  public static XiaomiUserInfo getUserInfo(Context context)
      throws CipherException, InvalidResponseException, IOException {
    // Credentials are looked up under a service key; null means none are available, so the method
    // returns null without calling the server.
    PassportInfo info = PassportInfo.obtain(context, "passportapi");
    if (info == null) {
      Log.e("AccountHelper", "passportinfo is null");
      return null;
    }
    try {
      return XMPassport.getXiaomiUserInfo(info);
    } catch (AuthenticationFailureException e) {
      // refresh the credentials once and retry
      info.refreshAuthToken(context);
      // Only one retry: if the refreshed token is rejected again, the exception from this second
      // call is not caught here.
      return XMPassport.getXiaomiUserInfo(info);
    }
  }

  public static void uploadDeviceInfo(Context context)
      throws CipherException, InvalidResponseException, IOException {
    PassportInfo info = PassportInfo.obtain(context, "deviceinfo");
    if (info == null) {
      Log.e("AccountHelper", "passportinfo is null");
      return;
    }
    // deviceName is read from a global setting and is null when that setting is unset.
    Map<String, Object> kvPairs = new HashMap<>();
    kvPairs.put("devId", XMPassportSettings.getDeviceId());
    kvPairs.put("model", Build.MODEL);
    kvPairs.put("status_micloud", "ok");
    kvPairs.put("deviceName",
        Settings.Global.getString(context.getContentResolver(), "device_name"));
    XMPassport.uploadDeviceInfo(info, getDeviceId(), kvPairs);
  }

  public static boolean deleteBindedDevice(String userId, String cUserId, String deviceId,
      String serviceToken, String security) {
    try {
      // The trace ID is the first 15 characters of a random UUID, hyphens included:
      // 123e4567-e89b-12d3-... gives 123e4567-e89b-1.
      String traceId = UUID.randomUUID().toString().substring(0, 15);
      // The first map names the target user, device, service and trace ID; the second carries the
      // caller's user ID and service token.
      SimpleRequest.MapContent response = SecureRequest.postAsMap(
          "https://api.device.example/api/user/device/delete",
          (new EasyMap()).easyPut("userId", userId).easyPut("devId", deviceId)
              .easyPut("sid", "deviceinfo").easyPut("traceId", traceId),
          (new EasyMap()).easyPut("cUserId", cUserId)
              .easyPut("serviceToken", serviceToken), true,
          security);
      if (response != null) {
        Object code = response.getFromBody("code");
        Log.w("AccountHelper", "deleteBindedDevice code : " + code);
        // Success only when the body's code equals the Integer 0 held in ResultCode; any other
        // value, including a missing code, is logged and falls through to false.
        if (ResultCode.successCode.equals(code)) {
          return true;
        } else {
          Object description = response.getFromBody("description");
          Log.d("AccountHelper",
              "failed deleteBindedDevice, code: " + code + "; description: " + description);
        }
      } else {
        // A null response becomes an IOException so the catch below logs it and the method returns
        // false like any other failure.
        throw new IOException("failed to delete device");
      }
    } catch (InvalidResponseException e) {
      Log.e("AccountHelper", "invalid response when delete device", e);
    } catch (CipherException e) {
      Log.e("AccountHelper", "CipherException when delete device", e);
    } catch (IOException e) {
      Log.e("AccountHelper", "IOException when delete device", e);
    } catch (AccessDeniedException e) {
      Log.e("AccountHelper", "access denied when delete device", e);
    }
    return false;
  }


  public static Account getAccount(Context ctx) {
    AccountManager am = AccountManager.get(ctx);
    // Only the first account of the type is returned; null when there is none.
    Account[] accounts = am.getAccountsByType("com.xiaomi");
    if (accounts.length <= 0) {
      return null;
    }
    return accounts[0];
  }

  private static String getDeviceId() {
    return XMPassportSettings.getDeviceId();
  }

  public static boolean syncAccount(Context ctx, AccountInfo accountInfo) {
    AccountManager accountManager = AccountManager.get(ctx);
    String userId = accountInfo.getUserId();
    Account account = new Account(userId, "com.xiaomi");
    ExtendedAuthToken serviceToken =
        ExtendedAuthToken.build(accountInfo.getServiceToken(), accountInfo.getSecurity());
    ExtendedAuthToken passToken =
        ExtendedAuthToken.build(accountInfo.getPassToken(), accountInfo.getPsecurity());
    String serviceTokenPlain = serviceToken.toPlain();
    String passTokenPlain = passToken.toPlain();
    // The plain pass token is stored as the account password; if another user's account is already
    // present, nothing is written and false is returned.
    if (ensureAccount(ctx, account, passTokenPlain, null)) {
      // Each optional value is written only when non-empty, so an empty field leaves earlier data
      // in place.
      if (!TextUtils.isEmpty(accountInfo.getServiceId())) {
        accountManager.setAuthToken(account, accountInfo.getServiceId(), serviceTokenPlain);
      }

      if (!TextUtils.isEmpty(accountInfo.getEncryptedUserId())) {
        accountManager.setUserData(account, "encrypted_user_id", accountInfo.getEncryptedUserId());
      }

      if (!TextUtils.isEmpty(accountInfo.getBssToken())) {
        accountManager.setUserData(account, "bss_token", accountInfo.getBssToken());
      }

      return true;
    } else {
      return false;
    }
  }

  private static boolean ensureAccount(Context ctx, Account account, String encyrptedPassword,
      Bundle extraData) {
    synchronized (lock) {
      Account existingAccount = getAccount(ctx);
      AccountManager accountManager = AccountManager.get(ctx);
      if (existingAccount != null) {
        String oldPassword = accountManager.getPassword(existingAccount);
        // A different user name is refused rather than replacing the current account.
        if (!existingAccount.name.equals(account.name)) {
          return false;
        } else {
          // The password changes only when the new value is non-empty and differs from the stored
          // one.
          if (!TextUtils.isEmpty(encyrptedPassword) && !TextUtils.equals(encyrptedPassword, oldPassword)) {
            accountManager.setPassword(existingAccount, encyrptedPassword);
          }

          return true;
        }
      } else {
        // The result of addAccountExplicitly is not checked; the account name is also published in
        // the global setting mi_account.
        accountManager.addAccountExplicitly(account, encyrptedPassword, extraData);

        Settings.Global.putString(ctx.getContentResolver(), "mi_account", account.name);
        return true;
      }
    }
  }


}
