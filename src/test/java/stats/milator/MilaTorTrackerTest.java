/*
 * Robolectric tests of what MilaTorTracker stores in the app's stats table: page views sent by
 * BannerStyleListActivity for a page from a local ContentServer, page views tracked directly under
 * several regions, and the labels getDurationRange gives around each band border. Tracking is
 * asynchronous, so each helper first blocks on an empty task submitted to the tracker's executor,
 * and pageViewRows then polls the table until enough rows match. The stats database outlives
 * single tests, so the checks count the rows present beforehand or match text unique to the test.
 */
package stats.milator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.fenrerex.selnolia.persistence.base.AppDatabase;
import com.fenrerex.tvhome.BannerStyleListActivity;
import com.fenrerex.tvhome.network.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.ContentServer;
import stats.StatsDatabaseHolder;

// The in-process content server uses the JDK's TLS, which fails once Conscrypt is installed first.
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class MilaTorTrackerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Opens the list screen on the server's page (id page_movies) and waits for its page view. */
    private void openMoviesPage() throws Exception {
        // Baseline count: the analytics class logs one line per event, so a larger count means the
        // screen has sent its view.
        int views = ShadowLog.getLogsForTag("FirebaseAnalytics").size();
        Intent intent = new Intent(context, BannerStyleListActivity.class).putExtra("url", "/tv/home/page");
        Robolectric.buildActivity(BannerStyleListActivity.class, intent).setup();
        // Up to 200 rounds of 25 ms, about five seconds, each idling the main looper so posted
        // work runs; it ends once a new FirebaseAnalytics line appears and does not fail on
        // timeout.
        for (int i = 0; i < 200 && ShadowLog.getLogsForTag("FirebaseAnalytics").size() == views; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Blocking on get() for an empty task waits until the tracker's executor reaches it; with
        // tasks run in order, the page view's own work queued earlier is finished by then.
        MilaTorTracker.getInstance().executor.submit(() -> { }).get();
    }

    private void trackPageView(String page) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        MilaTorTracker.getInstance().trackCategorizedEvent("banner_list", "page_view", params);
        // Same executor wait as in openMoviesPage, so the event has been handled before the caller
        // polls the table.
        MilaTorTracker.getInstance().executor.submit(() -> { }).get();
    }

    /**
     * The stats rows (category, type, extra) of the page views whose params hold that text, once
     * there are as many as expected or after five seconds. The database is the one the app holds: the holder
     * lives as long as the process, so it can lie in an earlier test's folder.
     */
    private List<String> pageViewRows(String params, int expected) throws Exception {
        AppDatabase database = ReflectionHelpers.getField(StatsDatabaseHolder.getInstance(), "database");
        List<String> rows = new ArrayList<>();
        // Up to 50 tries 100 ms apart, about five seconds; with expected 0 the first query is
        // enough, which is how the baseline count is taken.
        for (int tries = 0; tries < 50; tries++) {
            rows.clear();
            // The text is wrapped in % so it may sit anywhere in the extra column; ORDER BY id
            // keeps insert order, so index before is the first row added during the test.
            try (Cursor cursor = database.query("SELECT category, type, extra FROM stats WHERE event = ? AND extra LIKE ? ORDER BY id",
                    new Object[]{"page_view", "%" + params + "%"})) {
                while (cursor.moveToNext()) {
                    rows.add(cursor.getString(0) + " " + cursor.getInt(1) + " " + cursor.getString(2));
                }
                // The count is checked only after the whole cursor is read, so on break rows holds
                // every match; after the last try the short list is returned as is and the
                // caller's assert reports it.
                if (cursor.getCount() >= expected) {
                    break;
                }
            }
            Thread.sleep(100);
        }
        return rows;
    }

    @Test
    public void pageViewOfTheListScreenIsStoredOnlyWhenUserExperienceIsAllowed() throws Exception {
        ContentServer server = ContentServer.start(0, Paths.get("stubs/server/content"));
        try {
            ApiClient.getInstance().init(context, "127.0.0.1:" + server.port());
            String movies = "\"page_id\":\"page_movies\"";
            // Rows left by earlier tests in this process; the checks below look only at rows after
            // these.
            int before = pageViewRows(movies, 0).size();
            // On the vendor's devices the user-experience setting decides (elsewhere it is always
            // allowed), and the pages load only with personalised content allowed.
            ReflectionHelpers.setStaticField(Build.class, "BRAND", "Xiaomi");
            Settings.Global.putInt(context.getContentResolver(), "individual_privacy_enabled", 1);
            Settings.Global.putInt(context.getContentResolver(), "user_experience_enabled", 0);
            openMoviesPage();
            Settings.Global.putInt(context.getContentResolver(), "user_experience_enabled", 1);
            openMoviesPage();

            // the refused view went through the tracker's thread first, and left nothing
            List<String> rows = pageViewRows(movies, before + 1);
            // Exactly one new row: the wait for before + 1 ends once the allowed view is stored,
            // and the refused view, handled earlier on the same executor, would by then have added
            // a second.
            assertEquals(rows.toString(), before + 1, rows.size());
            // "default 0 {" is category default, type 0 and an extra that begins a JSON object, as
            // pageViewRows joins them with spaces.
            assertTrue(rows.get(before), rows.get(before).startsWith("default 0 {"));
            assertTrue(rows.get(before), rows.get(before).contains("\"page_title\":\"Movies\""));
        } finally {
            server.stop();
        }
    }

    @Test
    public void noRegionBlocksTracking() throws Exception {
        for (String region : new String[]{"in", "es", "cn", ""}) {
            MilaTorTracker.getInstance().init(context, null, null, region);
            trackPageView("region " + region);
            // Each region gets its own page text; the closing quote in the pattern keeps the empty
            // region's "region " from matching "region in" and the others, so exactly one row is
            // expected per pass.
            assertEquals(region, 1, pageViewRows("\"page\":\"region " + region + "\"", 1).size());
        }
    }

    @Test
    public void durationRanges() {
        MilaTorTracker tracker = MilaTorTracker.getInstance();
        // Pairs around each border: 10999 ms still gives 0-10s but 11000 gives 11-30s, so each
        // band starts a whole second past the previous label's end, e.g. 181000 ms (3 min 1 s) is
        // already 4-10min; negative time falls in 0-10s and 10801000 ms is >3h.
        long[] millis = {-5000, 0, 10999, 11000, 30999, 31000, 60999, 61000, 180999, 181000, 600999, 601000,
                1800999, 1801000, 3600999, 3601000, 10800999, 10801000};
        String[] ranges = {"0-10s", "0-10s", "0-10s", "11-30s", "11-30s", "31-60s", "31-60s", "1-3min", "1-3min",
                "4-10min", "4-10min", "11-30min", "11-30min", "31-60min", "31-60min", "1-3h", "1-3h", ">3h"};
        for (int i = 0; i < millis.length; i++) {
            assertEquals(String.valueOf(millis[i]), ranges[i], tracker.getDurationRange(millis[i]));
        }
    }
}
