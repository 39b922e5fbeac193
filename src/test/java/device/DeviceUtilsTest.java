package device;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void idsFallBackFromThePlatformToAndroid() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("", DeviceUtils.getDeviceId());
        assertEquals("a1b2", DeviceUtils.getAnonymousDeviceId(app));
        assertEquals(-1, DeviceUtils.getOperatorId());
    }

    @Test
    public void platformComesFromTheSettingElseTheDefault() {
        assertEquals(801, DeviceUtils.getPlatformId(app));
        Settings.Global.putInt(app.getContentResolver(), "mi_platform_id", 605);
        assertEquals(605, DeviceUtils.getPlatformId(app));
    }
}
