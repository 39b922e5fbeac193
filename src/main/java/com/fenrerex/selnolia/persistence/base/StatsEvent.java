package com.fenrerex.selnolia.persistence.base;

import com.google.gson.annotations.SerializedName;

public class StatsEvent {
    public String category;
    @SerializedName("event_name")
    public String event;
    public String extra;
    public Long id;
    public Integer priority;
    @SerializedName("app_ts")
    public Long timestamp;
    public Integer type;

    public String toString() {
        return "id: " + this.id + ", category: " + this.category + ", event: " + this.event + ", extra: " + this.extra + ", ts: " + this.timestamp + ", prior: " + this.priority + ", type: " + this.type;
    }

    public StatsEvent() {
    }

    /**
     * Leaves id null and stamps the event with the current wall-clock time at construction.
     */
    public StatsEvent(String category2, String event2, String extra2, int priority2, int type2) {
        this.category = category2;
        this.event = event2;
        this.extra = extra2;
        this.priority = Integer.valueOf(priority2);
        this.timestamp = Long.valueOf(System.currentTimeMillis());
        this.type = Integer.valueOf(type2);
    }
}
