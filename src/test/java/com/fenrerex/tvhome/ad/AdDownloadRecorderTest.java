/*
 * Drives AdDownloadRecorder through a start, a completion, a failure and a second completion. It
 * then reads the tracker database back through a cleared DaoSession. Only completed downloads
 * should be stored, each with its ad fields and one tracker row per tracker, keyed by the ad's id.
 */
package com.fenrerex.tvhome.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenrerex.tvhome.pw.dao.db.AdVideoEntityDao;
import com.fenrerex.tvhome.pw.dao.db.DaoSession;
import com.fenrerex.tvhome.pw.dao.db.TrackerEntityDao;
import com.fenrerex.tvhome.tracker.TrackerRepository;
import com.fenrerex.tvhome.tracker.model.TrackerEntity;
import com.fenrerex.tvhome.tracking.data.entity.AdVideoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdDownloadRecorderTest {

    private static AdItem ad(String id, String... trackerIds) {
        AdItem item = new AdItem();
        item.id = id;
        item.startTime = 1000L;
        item.endTime = 2000L;
        item.adSkip = true;
        item.imgDisplayDuration = 5;
        item.trackers = new ArrayList<>();
        for (String trackerId : trackerIds) {
            AdItem.AdTracker2 tracker = new AdItem.AdTracker2();
            tracker.id = trackerId;
            tracker.trackerUrl = "https://ads/" + id + "/" + trackerId;
            item.trackers.add(tracker);
        }
        return item;
    }

    @Test
    public void completedDownloadLeavesTheAdAndItsTrackersInTheTrackerDatabase() {
        AdItem withAction = ad("ad1", "1000", "1002");
        withAction.params = new AdItem.AdAction();
        withAction.params.androidIntent = "intent:#Intent;action=tv.play;end";
        AdDownloadRecorder.getInstance().onDownloadStarted(withAction, "/ads/ad1.mp4");
        AdDownloadRecorder.getInstance().onDownloadComplete(withAction, "/ads/ad1.mp4");
        // A failed download must leave no row, so ad2 is absent from the two ads read below.
        AdDownloadRecorder.getInstance().onDownloadFailed(ad("ad2", "1000"), "/ads/ad2.mp4", "timeout");
        AdDownloadRecorder.getInstance().onDownloadComplete(ad("ad3", "1000"), "/ads/ad3.png");

        DaoSession session = TrackerRepository.getSession();
        // Clearing the session's identity cache makes the queries below read rows from the
        // database, not entities already held in memory.
        session.clear();
        List<AdVideoEntity> ads = session.getAdVideoEntityDao().queryBuilder()
                .orderAsc(AdVideoEntityDao.Properties.AId).list();
        assertEquals(2, ads.size());
        AdVideoEntity first = ads.get(0);
        assertEquals("ad1", first.aId);
        assertEquals("/ads/ad1.mp4", first.filePath);
        // Status 2 is the value stored for ad1 once onDownloadComplete has followed
        // onDownloadStarted.
        assertEquals(2, first.status);
        assertEquals(1000L, first.startTime);
        assertEquals(true, first.adSkip);
        assertEquals(5, first.imgShowDuration);
        assertEquals("intent:#Intent;action=tv.play;end", first.androidIntent);
        // ad3 has no params, so its androidIntent stays null.
        assertNull(ads.get(1).androidIntent);

        List<TrackerEntity> trackers = session.getTrackerEntityDao().queryBuilder()
                .orderAsc(TrackerEntityDao.Properties.AccountId, TrackerEntityDao.Properties.TrackerId).list();
        assertEquals("[TrackerEntity{id='1000', trackerUrl='https://ads/ad1/1000'}, "
                + "TrackerEntity{id='1002', trackerUrl='https://ads/ad1/1002'}, "
                + "TrackerEntity{id='1000', trackerUrl='https://ads/ad3/1000'}]", trackers.toString());
        // A tracker row's account id holds the id of the ad it came with.
        assertEquals("ad3", trackers.get(2).getAccountId());
    }
}
