/*
 * Singleton download listener that turns a finished ad download into database rows. On completion
 * it copies the ad item's fields and the local file path into an AdVideoEntity. It writes one
 * TrackerEntity per tracker through TrackerRepository, then inserts the video row through the
 * repository's session. Start and progress events do nothing, and a failure is only logged.
 */
package com.fenrerex.tvhome.ad;

import com.fenrerex.tvhome.tracker.TrackerRepository;
import com.fenrerex.tvhome.tracker.model.TrackerEntity;
import com.fenrerex.tvhome.tracking.data.entity.AdVideoEntity;

import app.log2.AppLogger;

import java.util.ArrayList;

public class AdDownloadRecorder implements AdDownloadListener {
    /**
     * An eager static instance built once at class load; the private constructor leaves
     * getInstance as the only way to obtain it.
     */
    private static final AdDownloadRecorder INSTANCE = new AdDownloadRecorder();
    private final String tag = AdDownloadRecorder.class.getSimpleName();

    public static AdDownloadRecorder getInstance() {
        return INSTANCE;
    }

    private AdDownloadRecorder() {
    }

    @Override
    public void onDownloadStarted(AdItem item, String filePath) {
    }

    @Override
    public void onDownloadComplete(AdItem item, String filePath) {
        AppLogger.logInfo(tag, "onDownloadComplete filePath = " + filePath);
        // The record is saved with status 2, the only status value this class ever writes.
        saveDownloadRecord(item, filePath, 2);
    }

    /**
     * Builds the entity from the item plus the given path and saves tracker rows before the video
     * row. item.trackers must be non-null, or the for loop throws NullPointerException before
     * anything is inserted.
     */
    private void saveDownloadRecord(AdItem item, String filePath, int status) {

        AdVideoEntity itemForDbInsert = new AdVideoEntity();
        itemForDbInsert.startTime = item.startTime;
        itemForDbInsert.endTime = item.endTime;
        itemForDbInsert.filePath = filePath;
        itemForDbInsert.status = status;
        itemForDbInsert.aId = item.id;
        itemForDbInsert.type = item.type;
        itemForDbInsert.playUrl = item.playUrl;
        itemForDbInsert.site = item.site;
        itemForDbInsert.tab = item.tab;
        itemForDbInsert.frequency = item.frequency;
        itemForDbInsert.bannerUrl = item.bannerUrl;
        itemForDbInsert.playBgUrl = item.playBgUrl;
        itemForDbInsert.posterUrl = item.posterUrl;
        itemForDbInsert.playPattern = item.playPattern;
        itemForDbInsert.adSkip = item.adSkip;
        itemForDbInsert.imgShowDuration = item.imgDisplayDuration;

        // params is optional; when it is null, androidIntent and androidComponent keep the
        // entity's default values.
        AdItem.AdAction params = item.params;
        if (null != params) {
            itemForDbInsert.androidIntent = params.androidIntent;
            itemForDbInsert.androidComponent = params.androidComponent;
        }

        // 每个 tracker 先保存到 db 中，同时添加到 item 中
        itemForDbInsert.trackers = new ArrayList<>();
        // Each tracker entity pairs the ad's id with the tracker's own id and URL, so every
        // tracker of one ad shares item.id.
        for (AdItem.AdTracker2 tracker : item.trackers) {
            TrackerEntity trackerEntity = new TrackerEntity(item.id, tracker.id, tracker.trackerUrl);
            AppLogger.logInfo(tag, "entity = " + trackerEntity);
            itemForDbInsert.trackers.add(trackerEntity);

            // Each tracker row is written as soon as it is built, separately from the video row
            // inserted at the end.
            TrackerRepository.saveTracker(trackerEntity);
        }

        // Insert time is the wall-clock time of the completion callback, in milliseconds.
        itemForDbInsert.setInsertTime(System.currentTimeMillis());
        AppLogger.logInfo(tag, "item = " + itemForDbInsert);
        // Unlike a plain insert, this greenDAO call does not write the generated row key back into
        // itemForDbInsert.
        TrackerRepository.getSession().getAdVideoEntityDao().insertWithoutSettingPk(itemForDbInsert);
    }

    @Override
    public void onDownloadFailed(AdItem item, String filePath, String reason) {
        AppLogger.logInfo(tag, "onDownloadFailed errorMessage = " + reason);
    }

    @Override
    public void onDownloadProgress(int prog) {
    }


}
