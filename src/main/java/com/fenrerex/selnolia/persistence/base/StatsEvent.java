/*
 * Holds one stats record, which StatsDaoImpl stores and Gson serializes with event and timestamp
 * named event_name and app_ts. Boxed fields let absent values stay null, which the DAO binds as
 * SQL NULL. The five-argument constructor stamps the current time and leaves id null.
 */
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

    public StatsEvent(String category, String event, String extra, int priority, int type) {
        this.category = category;
        this.event = event;
        this.extra = extra;
        this.priority = Integer.valueOf(priority);
        this.timestamp = Long.valueOf(System.currentTimeMillis());
        this.type = Integer.valueOf(type);
    }
}
