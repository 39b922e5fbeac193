/*
 * Checks that DeviceClient.init fills its static identity fields from the Robolectric platform: a
 * fixed device id and device type, the running SDK level, and empty firmware and manufacturer
 * strings.
 */
package app.connect;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceClientTest {

    @Test
    public void initTakesTheIdentityThePlatformReports() {
        DeviceClient.init(RuntimeEnvironment.getApplication());

        assertEquals("801", DeviceClient.deviceId);
        assertEquals("mitv", DeviceClient.deviceType);
        assertEquals(Build.VERSION.SDK_INT, DeviceClient.sdkVersion);
        assertEquals("", DeviceClient.firmwareVersion);
        assertEquals("", DeviceClient.manufacturer);
    }
}
