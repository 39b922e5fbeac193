/*
 * Contract for the device identity values that DeviceInfo delegates; the methods that take a
 * Context use it for settings lookups.
 */
package device;

import android.content.Context;

public interface DeviceInfoProvider {
    String getDeviceId(Context context);

    String getMacAddress(Context context);

    String getDeviceType();

    String getAndroidId(Context context);

    String getProductCode(Context context);
}
