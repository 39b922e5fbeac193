/*
 * Tests the DET requester and ImpressionTracker through the broadcasts they send to the partner
 * package. Data requests carry the saved token and a payload, and a saved response sets a refresh
 * time that holds off new requests. Parsed responses reach the callback, and a tile in view yields
 * exactly one impression. Both classes are singletons, so setUp resets the requester's switch and
 * callback before each test.
 */
package com.fenrerex.netflix_det;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.FrameLayout;

import com.fenrerex.netflix_det.model.DetData;
import com.fenrerex.netflix_det.model.ImpressionStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetflixDetRequesterTest {
    private static final String RESPONSE = "{\"data\":{\"discovery\":{\"groups\":[{\"title\":\"Top\",\"tiles\":"
            + "[{\"deepLink\":\"nflx://a\",\"images\":{\"tile\":{\"url\":\"http://i/a.png\",\"width\":320,\"height\":180}}}]}]}}}";

    private Application app;
    private NetflixDetRequester requester;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PackageInfo partner = new PackageInfo();
        partner.packageName = "com.netflix.ninja";
        // Installs a package under the partner's package name on the shadow package manager.
        shadowOf(app.getPackageManager()).installPackage(partner);
        requester = NetflixDetRequester.getInstance();
        requester.setEnableRequest(true);
        // The singleton keeps its state across tests, so requests are re-enabled and any earlier
        // callback is cleared.
        requester.setDetCallback(null);
    }

    private List<Intent> partnerRequests() {
        List<Intent> sent = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Only the partner's DET_REQUEST broadcasts are counted; other broadcasts the app
            // sends are skipped.
            if ("com.netflix.ninja.intent.action.DET_REQUEST".equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        return sent;
    }

    @Test
    public void dataRequestCarriesTokenAndPayloadAndWaitsTheRefreshSeconds() {
        requester.saveToken(app, "tok", Long.MAX_VALUE, 0);
        requester.requestData(app);

        // The first request goes out at once, as a "discovery" command.
        Intent request = partnerRequests().get(0);
        assertEquals("tok", request.getStringExtra("token"));
        assertEquals("discovery", request.getStringExtra("queryCommand"));
        assertTrue(request.getStringExtra("graphQLPayload").startsWith("{\"platformTime\": "));

        // The wait is in seconds: 60 of them block a request made right after the response.
        requester.saveResponse(app, RESPONSE, Long.MAX_VALUE, 60);
        requester.requestData(app);
        // Still one broadcast: the second request is held back until the refresh time.
        assertEquals(1, partnerRequests().size());
        long refreshAt = app.getSharedPreferences("Netflix_DET", 0).getLong("Netflix_DET_DATA_REFRESH", 0);
        // 60 seconds is 60,000 ms ahead; the 50,000 bound leaves 10 s of slack, and a wait read as
        // milliseconds would fail it.
        assertTrue(refreshAt - System.currentTimeMillis() > 50_000);
    }

    @Test
    public void responseReachesTheCallbackOnlyWithGroups() {
        List<DetData> received = new ArrayList<>();
        requester.setDetCallback(received::add);

        requester.saveResponse(app, RESPONSE, Long.MAX_VALUE, 0);
        // The second response has an empty groups list.
        requester.saveResponse(app, "{\"data\":{\"discovery\":{\"groups\":[]}}}", Long.MAX_VALUE, 0);

        assertEquals("nflx://a", received.get(0).data.discovery.getGroups().get(0).tiles.get(0).deepLink());
        // A response with an empty groups list reaches the callback as null.
        assertNull(received.get(1));
    }

    @Test
    public void visibleTileSendsOneImpressionWhileItStaysInView() {
        requester.saveToken(app, "tok", Long.MAX_VALUE, 0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View tile = new View(activity);
        // A 100 × 100 tile placed 50 px in from the root's top-left corner, so it lies within the
        // screen.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100);
        params.leftMargin = 50;
        params.topMargin = 50;
        root.addView(tile, params);
        activity.setContentView(root);
        // Idling the main looper lays out the views before their positions are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        ImpressionTracker tracker = ImpressionTracker.getInstance();
        // The tracker measures visibility against this activity's screen size.
        tracker.updateScreenSize(activity);
        tracker.putImpressionStatus("nflx://a", new ImpressionStatus(tile));
        tracker.checkImpressions(true);
        tracker.onScrollChanged();
        // Checking, then scrolling while the tile stays in view, then removing the tile still
        // gives only one impression broadcast, with the deep link in the payload's list.
        tracker.removeImpressionStatus("nflx://a");

        List<Intent> sent = partnerRequests();
        assertEquals(1, sent.size());
        assertEquals("impression", sent.get(0).getStringExtra("queryCommand"));
        assertTrue(sent.get(0).getStringExtra("graphQLPayload").contains("[\"nflx://a\"]"));
    }
}
