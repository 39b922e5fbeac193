/*
 * Supplies identity values from DeviceUtils for devices that pass the brand check: the MitvSystem
 * device ID and MAC, an anonymous ID that falls back to the Android ID, and type "1".
 */
package device;

import android.content.Context;

public class SystemDeviceInfoProvider implements DeviceInfoProvider {
    @Override
    public String getDeviceId(Context context) {
        return DeviceUtils.getDeviceId();
    }

    @Override
    public String getMacAddress(Context context) {
        return DeviceUtils.getDeviceMac();
    }

    @Override
    public String getAndroidId(Context context) {
        return DeviceUtils.getAnonymousDeviceId(context);
    }

    @Override
    public String getProductCode(Context context) {
        // Returns the platform ID as decimal text, e.g. 801 becomes "801".
        return String.valueOf(DeviceUtils.getPlatformId(context));
    }

    @Override
    public String getDeviceType() {
        return "1";
    }
}
