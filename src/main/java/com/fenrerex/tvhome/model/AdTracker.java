/*
 * Serializable, so the trackers travel with their DisplayItem when it is serialized; fields are
 * public and unset strings stay null.
 */
package com.fenrerex.tvhome.model;

import java.io.Serializable;

/**
 * An ad tracker of a DisplayItem: the urls to hit for an impression and for video events, with
 * their macros. id names the ad vendor (1000-1003 get their own macros); adType -1 is unknown.
 */
public class AdTracker implements Serializable {
    public int id;
    public String impTracker;
    public String videoTracker;
    public int adType = -1;
}
