/*
 * Builds a user-agent string once from the device model and the incremental build version, then
 * caches it.
 */
package app.account.helper;

import android.os.Build;

public class UserAgent {

  private static String userAgent;

  public static String getUserAgent() {
    if (userAgent == null) {
      userAgent = Build.MODEL + "; MiTV/" + Build.VERSION.INCREMENTAL;
    }
    return userAgent;
  }
}
