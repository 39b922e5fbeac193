/*
 * Reports two user privacy switches from global settings, and treats devices that fail
 * DeviceInfo.isXiaomi as having both enabled.
 */
package device;

import android.content.Context;
import android.provider.Settings;

public class PrivacyUtils {


    public static boolean isPersonalizedAdsEnabled(Context context) {
        if (!DeviceInfo.getInstance(context).isXiaomi()) {
            return true;
        }
        // A missing setting reads as 0, so on matching devices the switch is off unless it is set
        // to a nonzero value.
        int personalize = Settings.Global.getInt(context.getContentResolver(), "individual_privacy_enabled", 0);
        return personalize != 0;
    }

    /**
     * 是否反馈用户体验
     */
    public static boolean isUserExperienceEnabled(Context context) {
        if (!DeviceInfo.getInstance(context).isXiaomi()) {
            return true;
        }
        int userExperience = Settings.Global.getInt(context.getContentResolver(), "user_experience_enabled", 0);
        return userExperience != 0;
    }

}
