/*
 * Checks DeviceUtils, DeviceInfo and PrivacyUtils on Robolectric's default device. Ids and the
 * platform id fall back when the device offers nothing, and the opt-in flags depend on the build
 * brand and on global settings.
 */
package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.math.BigInteger;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void idsFallBackFromThePlatformToAndroid() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        // The device id is empty on this device, while the anonymous id is taken from ANDROID_ID.
        assertEquals("", DeviceUtils.getDeviceId());
        assertEquals("a1b2", DeviceUtils.getAnonymousDeviceId(app));
        assertEquals(-1, DeviceUtils.getOperatorId());
    }

    @Test
    public void platformComesFromTheSettingElseTheDefault() {
        // 801 comes back while mi_platform_id is unset; once the setting is written, its value
        // wins.
        assertEquals(801, DeviceUtils.getPlatformId(app));
        Settings.Global.putInt(app.getContentResolver(), "mi_platform_id", 605);
        assertEquals(605, DeviceUtils.getPlatformId(app));
    }

    @Test
    public void otherMakersGetTheFallbackIdentityAndEveryOptIn() throws Exception {
        DeviceInfo info = DeviceInfo.getInstance(app);
        assertFalse(info.isXiaomi());
        assertEquals("4", info.getDeviceType());
        // The expected device id is the lower-case MD5 hex of a fixed string. %032x pads it to 32
        // digits, so leading zero bytes are kept.
        byte[] md5 = MessageDigest.getInstance("MD5").digest("10:48:b1:b5:82:e6".getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), info.getDeviceId());
        // With the default brand, personalized ads count as enabled.
        assertTrue(PrivacyUtils.isPersonalizedAdsEnabled(app));

        // After the brand changes, the same check reads false, so the result was not fixed by the
        // first call.
        ShadowBuild.setBrand("Xiaomi");
        assertFalse(PrivacyUtils.isPersonalizedAdsEnabled(app));
        // Setting user_experience_enabled to 1 turns isUserExperienceEnabled on.
        Settings.Global.putInt(app.getContentResolver(), "user_experience_enabled", 1);
        assertTrue(PrivacyUtils.isUserExperienceEnabled(app));
    }
}
