/*
 * Static helpers that read device identity and configuration from the MitvSystem API, Android
 * settings and system properties, with fallbacks when a source yields nothing.
 */
package device;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

import mitv.os.MitvSystem;

public class DeviceUtils {

    /**
     * 获取设备标识
     */
    public static String getDeviceId() {
        return MitvSystem.getDeviceID();
    }

    /**
     * A null context gives ""; otherwise the anonymous ID for this package is used, falling back
     * to the Android ID from secure settings when it is empty.
     */
    public static String getAnonymousDeviceId(Context context) {
        String deviceId;
        if (context != null) {
            deviceId = MitvSystem.getAnonymousDeviceID(context, context.getPackageName());
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getAndroidId(context);
            }
        } else {
            deviceId = "";
        }
        return deviceId;
    }


    /**
     * Tries the "mi_platform_id" global setting, then MitvSystem.getPlatform(), then 801. For
     * example, with the setting absent (-1) and the platform call also returning -1, the result is
     * 801. A failed settings read is logged and treated as -1.
     */
    public static int getPlatformId(Context context) {
        int platformId = -1;
        try {
            platformId = android.provider.Settings.Global.getInt(context.getContentResolver(), "mi_platform_id", -1);
            Log.d("device", "get platform through Settings.Global # " + platformId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (platformId == -1) {
            platformId = MitvSystem.getPlatform();

        }

        if (platformId == -1) {
            platformId = 801;
        }
        return platformId;
    }


    /**
     * 读取系统属性
     */
    public static String getSystemProperty(String key) {
        String value = "";
        try {
            // Reached by reflection, since SystemProperties is not part of the public SDK; any
            // lookup or invocation failure leaves the result at "". The receiver passed to invoke
            // is ignored because get is static.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);

            value = (String) (get.invoke(c, key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getDeviceMac() {
        return MitvSystem.getDeviceMac();
    }

    /**
     * 获取运营商ID
     */

    public static int getOperatorId() {
        return MitvSystem.getOperatorId();
    }

    /**
     * 获取 Android ID
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "android_id");
    }

}
