package mitv.os;

import android.content.Context;

/**
 * Stand-in for the vendor TV platform's system API, which only exists on the vendor's devices.
 * It answers as a device that is not one of them: no vendor ids, and -1 for the platform and
 * operator, so that callers fall back to their Android sources.
 */
public class MitvSystem {

    public static String getDeviceID() {
        return "";
    }

    public static String getAnonymousDeviceID(Context context, String packageName) {
        return "";
    }

    public static int getPlatform() {
        return -1;
    }

    public static String getDeviceMac() {
        return "";
    }

    public static int getOperatorId() {
        return -1;
    }
}
