package mitv.os;

import android.os.SystemProperties;

/**
 * Stand-in for the vendor TV platform's build information, which only exists on the vendor's
 * devices. It reports what the system properties a test or a run sets say: the product code and
 * sub code from "ro.mitv.product_code" and "ro.mitv.product_subcode" (-1 when unset), the product
 * kind from "ro.mitv.product_type" ("tv" or "box"; neither when unset).
 */
public class MitvBuild {

    public static int getProductCode() {
        return SystemProperties.getInt("ro.mitv.product_code", -1);
    }

    public static int getProductSubCode() {
        return SystemProperties.getInt("ro.mitv.product_subcode", -1);
    }

    public static boolean isBoxProduct() {
        return "box".equals(SystemProperties.get("ro.mitv.product_type"));
    }

    public static boolean isTvProduct() {
        return "tv".equals(SystemProperties.get("ro.mitv.product_type"));
    }
}
