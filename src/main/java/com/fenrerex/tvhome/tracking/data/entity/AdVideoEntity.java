/*
 * A greenDAO row for one downloaded ad: its public fields are the columns, and a to-many link
 * reaches its tracker rows.
 */
package com.fenrerex.tvhome.tracking.data.entity;

import com.fenrerex.tvhome.tracker.model.TrackerEntity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.JoinProperty;
import org.greenrobot.greendao.annotation.ToMany;

import java.util.List;

/**
 * A downloaded ad as the tracker database keeps it (table AD_VIDEO_ENTITY): its media file, when it
 * runs and what a click starts. Its trackers are TrackerEntity rows whose accountId is aId.
 */
@Entity
public class AdVideoEntity {
    /**
     * Null until the row is inserted; the database then assigns the next number.
     */
    @Id(autoincrement = true)
    public Long id;
    public String aId;
    public int type;
    public long startTime;
    public long endTime;
    public String filePath;
    public int status;
    public String playUrl;
    public String site;
    public String tab;
    public String frequency;
    public String bannerUrl;
    public String playBgUrl;
    public String posterUrl;
    public int playPattern;
    public boolean adSkip;
    public int imgShowDuration;
    public String androidIntent;
    public String androidComponent;
    public long insertTime;

    /**
     * Not a column: greenDAO fills this list by querying tracker rows whose accountId equals this
     * row's aId.
     */
    @ToMany(joinProperties = {@JoinProperty(name = "aId", referencedName = "accountId")})
    public List<TrackerEntity> trackers;

    /**
     * greenDAO needs this no-argument constructor to build the rows it reads back.
     */
    public AdVideoEntity() {
    }

    public String getAId() {
        return aId;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    @Override
    public String toString() {
        // Prints the trackers list as well, so a loaded list adds each tracker's own text to the
        // output.
        return "AdVideoEntity{" +
                "aId='" + aId + '\'' +
                ", filePath='" + filePath + '\'' +
                ", status=" + status +
                ", trackers=" + trackers +
                '}';
    }
}
