/*
 * Round-trips IProjectorService calls through the Stub's marshalling. A local Stub implementation
 * is reached once directly and once through a proxy whose binder forwards each transaction to the
 * Stub's onTransact. This covers the proxy writing arguments and reading replies as well as the
 * Stub's dispatch, including an array of ProjectorUsageInfo parcelables.
 */
package mitv.projector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IProjectorServiceTest {

    @Test
    public void callsCrossTheBinderAndBack() throws Exception {
        IProjectorService.Stub service = new IProjectorService.Stub() {
            // Holds the level set through the proxy, so a get that follows shows the value crossed
            // the binder in both directions.
            private int brightness;

            @Override
            public ProjectorInfo GetProjectorInfo() {
                return new ProjectorInfo();
            }

            @Override
            public ProjectorUsageInfo[] GetProjectorUsageInfo() {
                // One usage entry, built with DLP_IRQ_ERR_COUNT and the value "2", which the proxy
                // must rebuild from the reply parcel.
                return new ProjectorUsageInfo[]{new ProjectorUsageInfo(ProjectorUsageInfo.DLP_IRQ_ERR_COUNT, "2")};
            }

            @Override
            public boolean SetDisplayImageBrightness(int level) {
                brightness = level;
                return true;
            }

            @Override
            public int GetDisplayImageBrightness() {
                return brightness;
            }

            // The rest of the methods return fixed values only to complete the interface; the test
            // never calls them.
            @Override public int GetAutoBrightnessByIR() { return 0; }
            @Override public int GetDisplayImageOrientation() { return 0; }
            @Override public int GetProjectorEventStatus(int i) { return 0; }
            @Override public int GetProjectorTitlAngle() { return 0; }
            @Override public boolean SetAutoBrightnessByIR(int i) { return false; }
            @Override public boolean SetDisplayImageBrightnessMax(int i) { return false; }
            @Override public boolean SetDisplayImageBrightnessSafety(int i) { return false; }
            @Override public boolean SetDisplayImageOrientation(int i) { return false; }
            @Override public boolean SetDisplayImageSize(int i, int i2) { return false; }
            @Override public boolean SetProjectorTitlAngle(int i) { return false; }
        };
        // asInterface on the Stub itself hands it back unchanged, because its local interface
        // lookup finds it.
        assertSame(service, IProjectorService.Stub.asInterface(service));

        // A binder from another process: its calls go through onTransact.
        Binder remote = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
                // Forwarding to the Stub's onTransact keeps everything in one process while still
                // passing through the parcel code.
                return service.onTransact(code, data, reply, flags);
            }
        };
        IProjectorService proxy = IProjectorService.Stub.asInterface(remote);
        // A different object confirms that the proxy path is taken.
        assertNotSame(service, proxy);

        assertTrue(proxy.SetDisplayImageBrightness(70));
        assertEquals(70, proxy.GetDisplayImageBrightness());
        assertNotNull(proxy.GetProjectorInfo());
        ProjectorUsageInfo[] usage = proxy.GetProjectorUsageInfo();
        assertEquals("2", usage[0].UsageInfoGetValue());
        // The entry's error flag reads true after the round trip.
        assertTrue(usage[0].UsageInfoError());
    }
}
