/*
 * Drives the flow variant of the banner-style screen against a local content server and checks its
 * focus handling. Rows show without headers, page keys act as vertical arrows, and a filter dock
 * takes up, down and back before the activity does. One server serves the whole class, and before
 * each test the API client is pointed at its port. Screens are opened and searched through the
 * list activity test's helpers, and keys are fed through the window's view root so that focus
 * moves as on a device.
 */
package com.fenrerex.tvhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fenrerex.tvhome.atv.R;
import com.fenrerex.tvhome.fragment.FilterDockFragment;
import com.fenrerex.tvhome.network.ApiClient;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.file.Paths;
import java.time.Duration;

import server.ContentServer;

// The in-process content server uses the JDK's TLS, which fails once Conscrypt is installed first.
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class BannerStyleFlowActivityTest {

    /**
     * Shared by every test in the class: it is started once before them and stopped after them.
     */
    private static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServer.start(0, Paths.get("stubs/server/content"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        // Done before every test because each Robolectric test gets a fresh application, so the
        // client must be initialised against it again.
        ApiClient.getInstance().init(RuntimeEnvironment.getApplication(), "127.0.0.1:" + server.port());
    }

    /** Presses the key as a device does, through the window's view root. */
    private static View press(BannerStyleFlowActivity activity, int code) {
        View decor = activity.getWindow().getDecorView();
        // Robolectric's activity reports only the focus it was told, so it is set to the view that
        // really holds focus before the key goes in.
        shadowOf(activity).setCurrentFocus(decor.findFocus());
        Object viewRoot = ReflectionHelpers.callInstanceMethod(decor, "getViewRootImpl");
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            ReflectionHelpers.callInstanceMethod(viewRoot, "dispatchInputEvent",
                    ClassParameter.from(InputEvent.class, new KeyEvent(action, code)));
            // Idling after down and again after up lets work the key posted run before the next
            // event and before focus is read.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return decor.findFocus();
    }

    @Test
    public void showsTheBlockWithoutHeadersAndFocusesItsRows() throws Exception {
        BannerStyleFlowActivity activity = BannerStyleListActivityTest.open(BannerStyleFlowActivity.class, "/tv/home/page");
        View rows = activity.findViewById(R.id.container_list);
        assertNotNull(BannerStyleListActivityTest.findText(rows, "Night Train"));
        assertFalse(activity.getMainFragment().isShowingHeaders());
        assertTrue(rows.hasFocus());
    }

    @Test
    public void pageKeysMoveLikeArrowsAndUpStaysOutOfTheHeaders() throws Exception {
        BannerStyleFlowActivity activity = BannerStyleListActivityTest.open(BannerStyleFlowActivity.class, "/tv/home/page");
        View top = activity.getWindow().getDecorView().findFocus();

        View below = press(activity, KeyEvent.KEYCODE_PAGE_DOWN);
        assertNotSame(top, below);
        assertTrue(activity.findViewById(R.id.container_list).hasFocus());
        // Page down is expected to land on the row below, on the item titled Night Train.
        assertEquals("Night Train", ((android.widget.TextView) below.findViewById(R.id.title)).getText().toString());

        assertEquals(top, press(activity, KeyEvent.KEYCODE_PAGE_UP));
        // Up from a view over the rows would reach the tab header above; the key keeps it there.
        View over = new View(activity);
        // The new view goes into the filter dock area above the rows, and the idle lets it be laid
        // out before it takes focus.
        over.setFocusable(true);
        ((ViewGroup) activity.findViewById(R.id.browse_filter_dock)).addView(over, ViewGroup.LayoutParams.MATCH_PARENT, 40);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        over.requestFocus();
        assertEquals(over, press(activity, KeyEvent.KEYCODE_DPAD_UP));

        // With nothing focused, up goes on to the default dispatch.
        shadowOf(activity).setCurrentFocus(null);
        // Nothing is asserted here: the step passes as long as key handling copes with a null
        // focus without throwing.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_UP));
    }

    @Test
    public void aFilterDockTakesTheVerticalAndBackKeysFirst() throws Exception {
        BannerStyleFlowActivity activity = BannerStyleListActivityTest.open(BannerStyleFlowActivity.class, "/tv/home/page");
        FilterDockFragment dock = new FilterDockFragment();
        // commitNow adds the dock synchronously, so its view exists on the next line.
        activity.getMainFragment().getChildFragmentManager().beginTransaction()
                .add(R.id.browse_filter_dock, dock).commitNow();
        View inDock = dock.getView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // Up from the rows goes into the dock, down from the dock back to the rows.
        assertEquals(inDock, press(activity, KeyEvent.KEYCODE_DPAD_UP));
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(activity.findViewById(R.id.container_list).hasFocus());

        inDock.requestFocus();
        // The first back is expected to close the active dock and keep the activity; the second is
        // expected to finish it.
        activity.onBackPressed();
        assertFalse(dock.isActive());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
