/*
 * Returns the same values as SystemDeviceInfoProvider except device type "2", which
 * DeviceInfo.isXiaomiTv checks.
 */
package device;

public class XiaomiDeviceInfoProvider extends SystemDeviceInfoProvider {
    @Override
    public String getDeviceType() {
        return "2";
    }
}
