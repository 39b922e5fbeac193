/*
 * Static pass-throughs to MitvBuild for the product code, the sub-code, and whether the device is
 * a box or a TV product.
 */
package device;

import mitv.os.MitvBuild;

public class MitvProduct {

	public static int getProductCode() {
		return MitvBuild.getProductCode();
	}
	public static int getProductSubCode() {
		return MitvBuild.getProductSubCode();
	}

	public static boolean isBoxProduct() {
		return MitvBuild.isBoxProduct();
	}

	public static boolean isTvProduct() {
		return MitvBuild.isTvProduct();
	}
}
