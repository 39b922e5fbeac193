/*
 * Checks AdTrackerUtils.getTrackerUrl and AdTrackerUtils.trackImpressions. getTrackerUrl picks an
 * impression or a video URL from an AdTracker and expands its macros according to the tracker id.
 * Ids 1000 to 1003 each use their own event naming, and 1000 also appends an opaque signature
 * parameter, while other ids expand only the generic macros. trackImpressions sends the expanded
 * URLs to a local ContentServer, and the requests are counted through their log entries.
 */
package com.fenrerex.tvhome.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenrerex.tvhome.model.AdTracker;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.network.ApiClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class AdTrackerUtilsTest {

    private static AdTracker tracker(int id, String impTracker, String videoTracker) {
        AdTracker tracker = new AdTracker();
        tracker.id = id;
        tracker.impTracker = impTracker;
        tracker.videoTracker = videoTracker;
        return tracker;
    }

    @After
    public void unsetDeviceId() {
        // deviceId is static, so a value set by one test would otherwise carry into the next.
        AdTrackerUtils.deviceId = null;
    }

    @Test
    public void eachMacroExpands() {
        AdTrackerUtils.deviceId = "dev1";
        AdTracker generic = tracker(7, "https://t/i?d={deviceid}&g={gaid}&t={timestamp}&e={evnm}", "https://t/v");
        String url = AdTrackerUtils.getTrackerUrl(generic, "imp");
        // For the generic id 7, deviceid and gaid both take the device id and timestamp becomes a
        // positive number. evnm stays literal.
        assertTrue(url, url.matches("https://t/i\\?d=dev1&g=dev1&t=[1-9][0-9]*&e=\\{evnm\\}"));
        // impressions fall back to the video tracker; video events never use the impression one
        assertEquals("https://t/v", AdTrackerUtils.getTrackerUrl(tracker(7, null, "https://t/v"), "imp"));
        assertEquals("https://t/v", AdTrackerUtils.getTrackerUrl(generic, "vst"));
        assertNull(AdTrackerUtils.getTrackerUrl(tracker(7, "https://t/i", null), "vst"));

        AdTracker signed = tracker(1000, null, "https://t/s/{evnm}?f={ad_format}");
        signed.adType = 2;
        url = AdTrackerUtils.getTrackerUrl(signed, "vmp");
        // For id 1000, vmp becomes event 3 and adType 2 fills ad_format. An opaque signature of
        // URL-safe characters is then appended.
        assertTrue(url, url.matches("https://t/s/3\\?f=2&opaque=[A-Za-z0-9_-]+"));
        signed.adType = -1;
        url = AdTrackerUtils.getTrackerUrl(signed, "video_imp");
        // A negative adType leaves ad_format unexpanded, and video_imp is written as imp.
        assertTrue(url, url.startsWith("https://t/s/imp?f={ad_format}&opaque="));

        AdTracker named = tracker(1001, null, "https://t/{evnm}");
        // Id 1001 puts the event name itself into evnm, with video_imp shortened to imp.
        assertEquals("https://t/vtq", AdTrackerUtils.getTrackerUrl(named, "vtq"));
        assertEquals("https://t/imp", AdTrackerUtils.getTrackerUrl(named, "video_imp"));

        AdTracker adriver = tracker(1002, null, "https://t/{adriver_event}/{adriver_event_type}");
        // Id 1002 maps each event to a name and a type number: vfq gives firstQuartile with 4, and
        // video_imp gives Impression with 0.
        assertEquals("https://t/firstQuartile/4", AdTrackerUtils.getTrackerUrl(adriver, "vfq"));
        assertEquals("https://t/Impression/0", AdTrackerUtils.getTrackerUrl(adriver, "video_imp"));

        AdTracker adsTailor = tracker(1003, null, "https://t/{adstailor_event}");
        assertEquals("https://t/Video50", AdTrackerUtils.getTrackerUrl(adsTailor, "vmp"));
        // Id 1003 maps vmp to Video50, and an event it does not know falls back to impression.
        assertEquals("https://t/impression", AdTrackerUtils.getTrackerUrl(adsTailor, "other"));
    }

    @Test
    public void unsetDeviceIdAndMissingEventStillExpand() {
        AdTracker tracker = tracker(1001, null, "https://t/{evnm}?d={deviceid}&g={gaid}");
        // A null event is treated as imp and an unset device id expands to an empty string. For id
        // 1001, gaid stays literal.
        assertEquals("https://t/imp?d=&g={gaid}", AdTrackerUtils.getTrackerUrl(tracker, null));
        tracker.id = 1000;
        String url = AdTrackerUtils.getTrackerUrl(tracker, null);
        // Id 1000 still appends the signature when the event is null.
        assertTrue(url, url.startsWith("https://t/imp?d=&g={gaid}&opaque="));
    }

    @Test
    public void impressionsHitTheContentServerOnceEach() throws Exception {
        ContentServer server = ContentServer.start(0, Paths.get("stubs/server/content"));
        try {
            ApiClient.getInstance().init(RuntimeEnvironment.getApplication(), "127.0.0.1:" + server.port());
            DisplayItem item = new DisplayItem();
            // both expand to paths the server holds (ad/track/imp and ad/track/impression); unexpanded they are 404
            item.adTrackers = Arrays.asList(
                    tracker(1001, server.baseUrl() + "/ad/track/{evnm}?d={deviceid}", null),
                    tracker(1002, null, server.baseUrl() + "/ad/track/{adriver_event}"),
                    tracker(1003, null, null));
            // Results arrive asynchronously. The loop below sleeps and idles the main looper until
            // two TrackUrlRequest log entries appear, and gives up after 200 rounds of 25 ms
            // (about 5 s).
            AdTrackerUtils.trackImpressions(item, "imp");

            List<String> outcomes = new ArrayList<>();
            for (int i = 0; i < 200 && outcomes.size() < 2; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                outcomes.clear();
                for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("TrackUrlRequest")) {
                    outcomes.add(log.msg);
                }
            }
            // A final wait and idle give any extra request time to report, so the count below also
            // catches a duplicate send.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("onSuccess", "onSuccess"), outcomes);
            assertEquals(2, ShadowLog.getLogsForTag("TrackUrlRequest").size());
        } finally {
            server.stop();
        }
    }
}
