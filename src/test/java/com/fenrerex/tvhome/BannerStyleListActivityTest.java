/*
 * Tests the banner-style list screen against a local content server and holds the helpers the
 * other screen tests share. open() starts an activity with an optional url extra and waits for its
 * content, and findText() locates a view by its text. The tests cover rows loaded from a page, the
 * intent a clicked item starts, and the fall-back to the home block when there is no url or no
 * page. They also cover how the display-item builder fills in a bare first block.
 */
package com.fenrerex.tvhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrerex.tvhome.atv.R;
import com.fenrerex.tvhome.display.DisplayItemBuilder;
import com.fenrerex.tvhome.display.HomeBlockFragment;
import com.fenrerex.tvhome.model.Block;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.model.HomeBlock;
import com.fenrerex.tvhome.network.ApiClient;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import server.ContentServer;

// The in-process content server uses the JDK's TLS, which fails once Conscrypt is installed first.
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class BannerStyleListActivityTest {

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
        ApiClient.getInstance().init(RuntimeEnvironment.getApplication(), "127.0.0.1:" + server.port());
    }

    /**
     * Builds and sets up the activity and gives it window focus. It then spends about one second
     * (40 rounds of 25 ms) sleeping and idling the main looper, so that responses from the server
     * thread are posted and handled before the caller looks. A null url leaves the extra off.
     */
    static <T extends android.app.Activity> T open(Class<T> type, String url) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (url != null) {
            intent.putExtra("url", url);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    static View findText(View view, String text) {
        // Searches depth first in child order and returns the first view whose text equals the
        // string, or null when nothing matches. contentEquals compares characters, so styled text
        // matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsThePageRowsAndOpensAClickedItem() throws Exception {
        BannerStyleListActivity activity = open(BannerStyleListActivity.class, "/tv/home/page");
        View content = activity.findViewById(R.id.main_fragment);
        assertNotNull(findText(content, "New releases"));
        assertNotNull(findText(content, "Night Train"));

        ((View) findText(content, "Night Train").getParent()).performClick();
        // Clicking the title's parent is expected to start another list screen, for the kids page.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BannerStyleListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("/tv/home/kids", started.getStringExtra("url"));

        // Selecting an item makes the collect button reachable.
        assertTrue(activity.findViewById(R.id.collect_btn).isFocusable());
    }

    @Test
    public void fallsBackToTheHomeBlockWithoutAUrlOrAPage() throws Exception {
        // Null means no url extra at all; the second path is one the server has no page for.
        for (String url : new String[]{null, "/tv/home/missing"}) {
            BannerStyleListActivity activity = open(BannerStyleListActivity.class, url);
            assertTrue(url, activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof HomeBlockFragment);
            assertTrue(url, activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment).isVisible());
        }
    }

    @Test
    public void aFirstBlockWithoutImagesOrUiStillTakesTheBannerAndTheGrid() {
        HomeBlock<DisplayItem> page = new HomeBlock<>();
        page.blocks = new ArrayList<>(List.of(new Block<>()));
        DisplayItemBuilder.addBannerBlock(page);
        // A block with no ui type is expected to be given the single-banner type.
        assertEquals("block_banner_single", page.blocks.get(0).ui_type.name());

        Block<DisplayItem> block = new Block<>();
        block.blocks = new ArrayList<>(List.of(new Block<>()));
        DisplayItemBuilder.addGridBlock(block);
        // The grid builder is expected to put a header block in front, which moves the original
        // block to index 1 as the grid.
        assertEquals("block_milist_header", block.blocks.get(0).ui_type.name());
        assertEquals("block_grid", block.blocks.get(1).ui_type.name());
    }
}
