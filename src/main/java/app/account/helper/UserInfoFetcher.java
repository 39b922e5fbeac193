/*
 * Fetches user info, printing any exception and returning null; null is also returned when no
 * credentials exist.
 */
package app.account.helper;

import android.content.Context;

import com.xiaomi.accountsdk.account.data.XiaomiUserInfo;

public class UserInfoFetcher {
  public static XiaomiUserInfo fetchUserInfo(Context context) {
    try {
      return AccountHelper.getUserInfo(context);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

}
