/*
 * Provides fixed identity values for devices that fail the brand check: a constant MAC address, an
 * ID derived from it, type "4" and product code "801".
 */
package device;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.fenrerex.tvhome.utils.MD5Utils;

/**
 * 通过 MD5 方案及默认 MAC 获取设备 ID
 */
public class FallbackDeviceInfoProvider implements DeviceInfoProvider{

    private static String fallbackMacAddress = "10:48:b1:b5:82:e6";
    /**
     * Static, so the hashed ID is computed once per process and shared by every instance.
     */
    private static String cachedDeviceId;
    @Override
    public String getDeviceId(Context context) {
        if (TextUtils.isEmpty(cachedDeviceId)) {
            // The ID is the MD5 hex digest of the fixed address that getMacAddress returns.
            cachedDeviceId = MD5Utils.getMd5Hex(getMacAddress(context));
        }
        return cachedDeviceId;
    }

    @Override
    public String getMacAddress(Context context) {
        return fallbackMacAddress;
    }

    @Override
    public String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "android_id");
    }

    @Override
    public String getDeviceType() {
        return "4";
    }

    @Override
    public String getProductCode(Context context) {
        return "801";
    }
}
