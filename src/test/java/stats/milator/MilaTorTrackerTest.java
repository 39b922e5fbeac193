package stats.milator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.Settings;

import com.fenrerex.selnolia.persistence.base.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stats.StatsDatabaseHolder;

@RunWith(RobolectricTestRunner.class)
public class MilaTorTrackerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void trackPageView(String page) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        MilaTorTracker.getInstance().trackCategorizedEvent("banner_list", "page_view", params);
        MilaTorTracker.getInstance().executor.submit(() -> { }).get();
    }

    /**
     * The stats rows (category, type, extra) of the page views of that page, once there are as
     * many as expected or after five seconds. The database is the one the app holds: the holder
     * lives as long as the process, so it can lie in an earlier test's folder.
     */
    private List<String> pageViewRows(String page, int expected) throws Exception {
        AppDatabase database = ReflectionHelpers.getField(StatsDatabaseHolder.getInstance(), "database");
        List<String> rows = new ArrayList<>();
        for (int tries = 0; tries < 50; tries++) {
            rows.clear();
            try (Cursor cursor = database.query("SELECT category, type, extra FROM stats WHERE event = ? AND extra LIKE ? ORDER BY id",
                    new Object[]{"page_view", "%\"page\":\"" + page + "\"%"})) {
                while (cursor.moveToNext()) {
                    rows.add(cursor.getString(0) + " " + cursor.getInt(1) + " " + cursor.getString(2));
                }
                if (cursor.getCount() >= expected) {
                    break;
                }
            }
            Thread.sleep(100);
        }
        return rows;
    }

    @Test
    public void pageViewIsStoredOnlyWhenUserExperienceIsAllowed() throws Exception {
        // On the vendor's devices the user-experience setting decides; elsewhere it is always allowed.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Xiaomi");
        Settings.Global.putInt(context.getContentResolver(), "user_experience_enabled", 0);
        trackPageView("refused");
        Settings.Global.putInt(context.getContentResolver(), "user_experience_enabled", 1);
        trackPageView("allowed");

        List<String> allowed = pageViewRows("allowed", 1);
        assertEquals(allowed.toString(), 1, allowed.size());
        assertTrue(allowed.get(0), allowed.get(0).startsWith("banner_list 0 {"));
        // the refused view went through the same thread before it, and left nothing
        assertEquals(0, pageViewRows("refused", 0).size());
    }

    @Test
    public void noRegionBlocksTracking() throws Exception {
        for (String region : new String[]{"in", "es", "cn", ""}) {
            MilaTorTracker.getInstance().init(context, null, null, region);
            trackPageView("region " + region);
            assertEquals(region, 1, pageViewRows("region " + region, 1).size());
        }
    }

    @Test
    public void durationRanges() {
        MilaTorTracker tracker = MilaTorTracker.getInstance();
        long[] millis = {-5000, 0, 10999, 11000, 30999, 31000, 60999, 61000, 180999, 181000, 600999, 601000,
                1800999, 1801000, 3600999, 3601000, 10800999, 10801000};
        String[] ranges = {"0-10s", "0-10s", "0-10s", "11-30s", "11-30s", "31-60s", "31-60s", "1-3min", "1-3min",
                "4-10min", "4-10min", "11-30min", "11-30min", "31-60min", "31-60min", "1-3h", "1-3h", ">3h"};
        for (int i = 0; i < millis.length; i++) {
            assertEquals(String.valueOf(millis[i]), ranges[i], tracker.getDurationRange(millis[i]));
        }
    }
}
