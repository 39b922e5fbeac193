/*
 * Exposes device identity values (ID, MAC, type, Android ID, product code) through one
 * process-wide instance that hands them to a DeviceInfoProvider chosen once at construction. Brand
 * and manufacturer checks, plus the "vendor.mitv.gtv" system property, pick between
 * XiaomiDeviceInfoProvider, SystemDeviceInfoProvider and FallbackDeviceInfoProvider. Model,
 * software version and local IP are read directly from system properties or network interfaces,
 * not through the provider.
 */
package device;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceInfo {

    private Context context;

    private DeviceInfoProvider provider;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile DeviceInfo instance;

    private DeviceInfo(Context context) {
        this.context = context;
        initProvider();
    }

    /**
     * Only the context from the first call is stored; later calls return the existing instance and
     * ignore their argument.
     */
    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (null == instance) {
                    instance = new DeviceInfo(context);
                }
            }
        }
        return instance;
    }


    public String getDeviceId() {
        return provider.getDeviceId(context);
    }

    public String getMacAddress() {
        return provider.getMacAddress(context);
    }

    public String getDeviceType() {
        return provider.getDeviceType();
    }

    public String getLocalIpAddress() {
        try {
            // Returns the first non-loopback IPv4 address in enumeration order and skips IPv6
            // ones; returns "" when none is found or the interfaces cannot be listed.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress address = inetAddresses.nextElement();
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getDeviceModel() {
        // Prefers ro.boot.model_name; if that is empty, ro.boot.hardware_version is returned
        // instead, even if it is empty too.
        String model = DeviceUtils.getSystemProperty("ro.boot.model_name");
        String oldModel = DeviceUtils.getSystemProperty("ro.boot.hardware_version");
        return TextUtils.isEmpty(model)?oldModel:model;
    }

    public String getSoftwareVersion() {
        return DeviceUtils.getSystemProperty("ro.build.software.version");
    }

    public String getProductCode() {
        return provider.getProductCode(context);
    }

    /**
     * Called from the constructor while provider is still null, so isXiaomiTv cannot take its
     * provider shortcut and decides from the brand check and the system property. For example, a
     * brand match with vendor.mitv.gtv="true" gives type "2", a match without it gives "1", and no
     * match gives "4".
     */
    public void initProvider() {
        if (provider == null) {
            if (isXiaomi()) {
                if (isXiaomiTv()) {
                    provider = new XiaomiDeviceInfoProvider();
                } else {
                    provider = new SystemDeviceInfoProvider();
                }
            } else {
                provider = new FallbackDeviceInfoProvider();
            }
        }
    }

    public boolean isXiaomi() {
        String brand = Build.BRAND;

        if (!TextUtils.isEmpty(brand)) {
            if ("xiaomi".equalsIgnoreCase(brand)) {
                return true;
            }
        }
        String manufacturer = Build.MANUFACTURER;

        if (!TextUtils.isEmpty(manufacturer)) {
            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                return true;
            }
        }
        return false;
    }


    public boolean isXiaomiTv() {
        // Once the provider is set, type "2" means XiaomiDeviceInfoProvider was chosen, so the
        // answer comes without reading properties again.
        if (provider != null && "2".equals(provider.getDeviceType())) {
            return true;
        }

        if (!isXiaomi()) {
            return false;
        }

        // A missing property defaults to "false"; only the exact string "true" counts.
        return "true".equals(SystemProperties.get("vendor.mitv.gtv", "false"));

    }

    public String getAndroidId() {
        return provider.getAndroidId(context);
    }
}
