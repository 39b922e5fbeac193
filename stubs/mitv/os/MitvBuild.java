package mitv.os;

/**
 * Stand-in for the vendor TV platform's build information, which only exists on the vendor's
 * devices. It answers as a device that is none of its products: product codes -1, neither a box
 * nor a TV.
 */
public class MitvBuild {

    public static int getProductCode() {
        return -1;
    }

    public static int getProductSubCode() {
        return -1;
    }

    public static boolean isBoxProduct() {
        return false;
    }

    public static boolean isTvProduct() {
        return false;
    }
}
