/*
 * Plain record of one tracker (an account id, a tracker id and a URL) that TrackerRepository saves
 * through greenDAO. Apart from the constructors and accessors, bindAccount fills accountId from an
 * AdVideoEntity, and attachSession looks up the tracker DAO from a session.
 */
package com.fenrerex.tvhome.tracker.model;

import com.fenrerex.tvhome.pw.dao.db.DaoSession;
import com.fenrerex.tvhome.tracking.data.entity.AdVideoEntity;

public class TrackerEntity {
    public String accountId;
    public String trackerId;
    public String trackerUrl;

    public TrackerEntity(String accountId, String id, String trackerUrl) {
        this.accountId = accountId;
        this.trackerId = id;
        this.trackerUrl = trackerUrl;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getTrackerId() {
        return trackerId;
    }

    public String getTrackerUrl() {
        return trackerUrl;
    }

    @Override
    public String toString() {
        // accountId is left out of this text.
        return "TrackerEntity{" +
                "id='" + trackerId + '\'' +
                ", trackerUrl='" + trackerUrl + '\'' +
                '}';
    }

    public void setAccountId(String accountId) { this.accountId = accountId; }

    public void setTrackerId(String trackerId) { this.trackerId = trackerId; }

    public void setTrackerUrl(String trackerUrl) { this.trackerUrl = trackerUrl; }

    /**
     * Holds this object's lock while writing; a null holder sets accountId to null.
     */
    public void bindAccount(AdVideoEntity accountIdHolder) {
        synchronized (this) {
            this.accountId = accountIdHolder == null ? null : accountIdHolder.getAId();
        }
    }

    public TrackerEntity() {
    }

    public void attachSession(DaoSession daoSession) {
        // A null session is ignored.
        if (daoSession != null) {
            daoSession.getTrackerEntityDao();
        }
    }

}
