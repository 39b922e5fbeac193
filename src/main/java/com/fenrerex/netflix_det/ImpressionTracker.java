/*
 * Tracks whether registered tile views are on screen and reports each view's deep link as an
 * impression through NetflixDetRequester.sendImpressions. Callers register one view per deep link
 * with putImpressionStatus, set the screen size with updateScreenSize, and attach the tracker to a
 * view tree with addScrollListener, after which every scroll rechecks all registered views. Each
 * ImpressionStatus keeps its preImpression flag from the previous check, so scroll checks report
 * only views that have just come into view.
 */
package com.fenrerex.netflix_det;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import app.log2.AppLogger;

import com.fenrerex.netflix_det.model.ImpressionStatus;
import com.fenrerex.tvhome.utils.ContextProxy;

import java.util.HashMap;
import java.util.Map;

public class ImpressionTracker implements ViewTreeObserver.OnScrollChangedListener {
    private Map<String, ImpressionStatus> impressionStatuses = new HashMap();
    /**
     * Set only by updateScreenSize; while both sizes stay 0, isViewVisible returns false for every
     * view.
     */
    private int screenHeight;
    private int screenWidth;
    private int[] location = new int[2];

    /**
     * Initializing this holder class creates the single instance on the first getInstance call,
     * and the JVM runs that initialization once.
     */
    private static class InstanceHolder {
        private static final ImpressionTracker instance = new ImpressionTracker();
    }

    private ImpressionTracker() {
    }

    public static ImpressionTracker getInstance() {
        return InstanceHolder.instance;
    }

    private void sendImpression(String deepLink) {
        AppLogger.logDebug("DetImpression", "statImpression: " + deepLink);
        NetflixDetRequester.getInstance().sendImpressions(ContextProxy.getAppContext(), new String[]{deepLink});
    }

    public void updateScreenSize(Activity activity) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        this.screenHeight = outMetrics.heightPixels;
        this.screenWidth = outMetrics.widthPixels;
    }

    /**
     * A view counts as visible when its center lies strictly inside the screen. On a 1920x1080
     * screen, a 200-wide view at left 1800 has centerX 1900 and passes, while at left 1850 its
     * centerX is 1950 and it fails. A view whose top-left corner is exactly (0,0) is always
     * treated as not visible.
     */
    private boolean isViewVisible(View view) {
        view.getLocationOnScreen(this.location);
        int left = this.location[0];
        int top = this.location[1];
        int centerX = left + (view.getWidth() / 2);
        int centerY = top + (view.getHeight() / 2);
        if (left == 0 && top == 0) {
            return false;
        }
        if (centerX <= 0 || centerX >= this.screenWidth || centerY <= 0 || centerY >= this.screenHeight) {
            return false;
        }
        return true;
    }

    public void onScrollChanged() {
        checkImpressions(true);
    }

    public void addScrollListener(View view) {
        view.getViewTreeObserver().addOnScrollChangedListener(this);
    }

    public void removeScrollListener(View view) {
        view.getViewTreeObserver().removeOnScrollChangedListener(this);
    }

    public void putImpressionStatus(String deepLink, ImpressionStatus impressionStatus) {
        AppLogger.logDebug("DetImpression", "putImpressionStatus: " + deepLink);
        if (!this.impressionStatuses.containsKey(deepLink)) {
            this.impressionStatuses.put(deepLink, impressionStatus);
        }
    }

    public void removeImpressionStatus(String deepLink) {
        AppLogger.logDebug("DetImpression", "removeImpressionStatus: " + deepLink);
        if (this.impressionStatuses.containsKey(deepLink)) {
            this.impressionStatuses.remove(deepLink);
        }
    }

    /**
     * With isOnScrolledMode true, a deep link is sent only when its view was hidden at the
     * previous check and is visible now; with false, every visible view is sent. In both modes
     * preImpression is then set to the current visibility, so a view that stays visible across two
     * scrolls is sent once.
     */
    public void checkImpressions(boolean isOnScrolledMode) {
        if (!this.impressionStatuses.isEmpty()) {
            for (String deepLink : this.impressionStatuses.keySet()) {
                ImpressionStatus impressionStatus = this.impressionStatuses.get(deepLink);
                boolean isVisible = isViewVisible(impressionStatus.getTargetView());
                if (isOnScrolledMode) {
                    if (!impressionStatus.isPreImpression() && isVisible) {
                        sendImpression(deepLink);
                    }
                } else if (isVisible) {
                    sendImpression(deepLink);
                }
                impressionStatus.setPreImpression(isVisible);
            }
        }
    }
}
