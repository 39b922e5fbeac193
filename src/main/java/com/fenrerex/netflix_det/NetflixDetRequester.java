/*
 * Sends broadcast requests to the package checked by isNetflixInstalled, asking for a token, for
 * discovery tile data, and to report impressions. It keeps the token, the raw response and their
 * timing in the Netflix_DET SharedPreferences file, with all times in epoch milliseconds. Each
 * request is gated by the enabled flag and by that package being installed; token and data
 * requests are also gated by stored refresh times. saveToken and saveResponse persist a token or
 * response that the caller supplies, and saveResponse passes the parsed result to the single
 * DetCallback.
 */
package com.fenrerex.netflix_det;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.log2.AppLogger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenrerex.netflix_det.model.DetData;
import com.fenrerex.tvhome.utils.PackageUtils;
import stats.log.GsonProvider;

public class NetflixDetRequester {
    private static NetflixDetRequester instance;
    /**
     * GraphQL body asking for up to 3 groups of up to 12 tiles, each tile with a TV deep link and
     * a 320x180 image; buildPayload adds platform time and version inside its outer brace.
     */
    private String discoveryQuery = "{\"query\":\"query Discovery($groupLimit:Int!,$tileLimit:Int!){discovery(display: ROW, interactionID:\\\"INTERACTION_ID\\\"){groups(limit:$groupLimit){title tiles(limit:$tileLimit){... on SignUpTile{deepLink(type:TV)images{tile(width:320,height:180){url width height}}}... on ProfileTile{deepLink(type:TV)images{tile(width:320,height:180){url width height}}}... on VideoTile{deepLink(type:TV)images{tile(width:320,height:180){url width height}}}}}}}\",\"variables\":{\"tileLimit\":12,\"groupLimit\":3}}";
    /**
     * Expiry of the cached data in epoch milliseconds; getData and clearExpiredData reread it from
     * preferences rather than relying on the value in memory.
     */
    private long dataExpireAt;
    private long dataRefreshAt;
    private DetCallback detCallback = null;
    private DetData detData = null;
    /**
     * Defaults to false, so every request method returns early until setEnableRequest(true) is
     * called.
     */
    private boolean enabled;
    /**
     * The %s receives a JSON array of deep links such as ["a","b"], giving a mutation that reports
     * them with type PRESENT.
     */
    private String impressionTemplate = "{\"query\":\"mutation SendImpressionEvent($deepLinks:[String!]!){sendImpressionEvent(deepLinks:$deepLinks,type:PRESENT){status}}\",\"variables\":{\"deepLinks\":%s}}";
    /**
     * HTML escaping is turned off, so characters such as = and & in deep links are written as they
     * are instead of as Unicode escapes.
     */
    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Two JSON members ending in a comma, so the original query's first member follows directly
     * once this text is inserted.
     */
    private String payloadTemplate = "\"platformTime\": %d,\"version\" : \"%s\",";
    private String response = null;
    private String token = null;
    private long tokenRefreshAt;

    public interface DetCallback {
        void onDataReceived(DetData detData);
    }

    private NetflixDetRequester() {
    }

    /**
     * Double-checked creation: the class lock is taken only while the field is still null.
     */
    public static NetflixDetRequester getInstance() {
        if (instance == null) {
            synchronized (NetflixDetRequester.class) {
                if (instance == null) {
                    instance = new NetflixDetRequester();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the cached parse only while the current time is at or before the stored expiry. A
     * missing expiry reads as 0, so it yields null. The cached detData is not cleared here.
     */
    public DetData getData(Context context) {
        this.dataExpireAt = context.getSharedPreferences("Netflix_DET", Context.MODE_PRIVATE).getLong("Netflix_DET_DATA_EXPIREAT", 0);
        if (System.currentTimeMillis() <= this.dataExpireAt) {
            return this.detData;
        }
        AppLogger.logDebug("Netflix_DetRequest", "System.currentTimeMillis() > mDataExpireAt return System.currentTimeMillis()=" + System.currentTimeMillis() + ",mDataExpireAt=" + this.dataExpireAt);
        return null;
    }

    /**
     * Restores the token, the raw response, the parsed data and the timing from preferences. Gson
     * returns null for a null response string, and data without at least one group is also set to
     * null, which is the same rule saveResponse applies.
     */
    public void loadState(Context context) {
        SharedPreferences sp = context.getSharedPreferences("Netflix_DET", Context.MODE_PRIVATE);
        this.token = sp.getString("Netflix_DET_TOKEN", null);
        this.response = sp.getString("Netflix_DET_RESPONSE", null);
        this.detData = GsonProvider.getGson().fromJson(this.response, DetData.class);
        if (this.detData == null || this.detData.data == null || this.detData.data.discovery == null || this.detData.data.discovery.getGroups() == null || this.detData.data.discovery.getGroups().size() == 0) {
            this.detData = null;
        }
        this.tokenRefreshAt = sp.getLong("Netflix_DET_TOKEN_REFRESH", 0);
        this.dataRefreshAt = sp.getLong("Netflix_DET_DATA_REFRESH", 0);
        sp.getLong("Netflix_DET_IMPRESSION_REFRESH", 0);
        sp.getLong("Netflix_DET_TOKEN_EXPIREAT", 0);
        this.dataExpireAt = sp.getLong("Netflix_DET_DATA_EXPIREAT", 0);
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent; the exception is
     * caught, so the method falls through to false.
     */
    public boolean isNetflixInstalled(Context context) {
        try {
            if (context.getPackageManager().getPackageInfo("com.netflix.ninja", 0) != null) {
                AppLogger.logDebug("Netflix_DetRequest", "Netflix installed ");
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppLogger.logDebug("Netflix_DetRequest", "Netflix is not installed ");
        return false;
    }

    /**
     * Once the stored expiry has passed, drops the cached data and notifies the callback with
     * null; with no callback registered, nothing is cleared.
     */
    public void clearExpiredData(Context context) {
        this.dataExpireAt = context.getSharedPreferences("Netflix_DET", Context.MODE_PRIVATE).getLong("Netflix_DET_DATA_EXPIREAT", 0);
        AppLogger.logDebug("Netflix_DetRequest", "tryToClearExpiredData");
        AppLogger.logDebug("Netflix_DetRequest", "System.currentTimeMillis()=" + System.currentTimeMillis() + ",mDataExpireAt=" + this.dataExpireAt);
        if (System.currentTimeMillis() > this.dataExpireAt && this.detCallback != null) {
            AppLogger.logDebug("Netflix_DetRequest", "do clear ExpiredData");
            this.detData = null;
            this.detCallback.onDataReceived(null);
        }
    }

    /**
     * Stores the absolute expiry as given and sets the next allowed data request to
     * dataRefreshWaitSeconds from now; for example, 600 gives now + 600000 ms. The 1000L makes the
     * product a long, so large waits cannot overflow int. The callback receives the parsed data,
     * or null when parsing yields no groups.
     */
    public void saveResponse(Context context, String response, long dataExpireAt, int dataRefreshWaitSeconds) {
        AppLogger.logDebug("Netflix_DetRequest", "SetTokenRequest " + response);
        this.response = response;
        SharedPreferences sp = context.getSharedPreferences("Netflix_DET", Context.MODE_PRIVATE);
        sp.edit().putString("Netflix_DET_RESPONSE", this.response).apply();
        sp.edit().putLong("Netflix_DET_DATA_EXPIREAT", dataExpireAt).apply();
        sp.edit().putLong("Netflix_DET_DATA_REFRESH", dataRefreshWaitSeconds * 1000L + System.currentTimeMillis()).apply();
        this.detData = GsonProvider.getGson().fromJson(this.response, DetData.class);
        if (this.detData == null || this.detData.data == null || this.detData.data.discovery == null || this.detData.data.discovery.getGroups() == null || this.detData.data.discovery.getGroups().size() == 0) {
            this.detData = null;
        }
        if (this.detCallback != null) {
            AppLogger.logDebug("Netflix_DetRequest", "setResponse callback data");
            this.detCallback.onDataReceived(this.detData);
        } else {
            AppLogger.logDebug("Netflix_DetRequest", "setResponse mycallback==null");
        }
        if (this.detData != null && this.detData.data != null && this.detData.data.discovery != null) {
            AppLogger.logDebug("Netflix_DetRequest", "DetTokenRequest " + this.detData.data.discovery);
        }
    }

    /**
     * Saving a token also resets the data expiry and refresh time to 0. Old data therefore reads
     * as expired, and the next requestData is not held back by an earlier wait. The log masks the
     * token.
     */
    public void saveToken(Context context, String token, long tokenExpireAt, int tokenRefreshWaitSeconds) {
        AppLogger.logDebug("Netflix_DetRequest", "setToken =" + (token == null ? "null" : "***"));
        this.token = token;
        SharedPreferences sp = context.getSharedPreferences("Netflix_DET", Context.MODE_PRIVATE);
        sp.edit().putString("Netflix_DET_TOKEN", this.token).apply();
        sp.edit().putLong("Netflix_DET_TOKEN_EXPIREAT", tokenExpireAt).apply();
        sp.edit().putLong("Netflix_DET_TOKEN_REFRESH", tokenRefreshWaitSeconds * 1000L + System.currentTimeMillis()).apply();
        sp.edit().putLong("Netflix_DET_DATA_EXPIREAT", 0).apply();
        sp.edit().putLong("Netflix_DET_DATA_REFRESH", 0).apply();
    }

    /**
     * Asks for a token only when requests are enabled, no token is stored, the token refresh time
     * has passed and the package is installed.
     */
    public void requestToken(Context context) {
        AppLogger.logDebug("Netflix_DetRequest", "DetTokenRequest ");
        SharedPreferences sp = context.getSharedPreferences("Netflix_DET", Context.MODE_PRIVATE);
        this.token = sp.getString("Netflix_DET_TOKEN", null);
        this.tokenRefreshAt = sp.getLong("Netflix_DET_TOKEN_REFRESH", 0);
        if (!this.enabled || this.token != null || System.currentTimeMillis() < this.tokenRefreshAt || !isNetflixInstalled(context)) {
            AppLogger.logDebug("Netflix_DetRequest", "dont support netflix or Token !=null or time <refresh wait or netflix is not installed return ");
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction("com.netflix.ninja.intent.action.DET_TOKEN_REQUEST");
            intent.setPackage("com.netflix.ninja");
            // Including stopped packages, the broadcast also reaches the
            // package if it has never been launched.
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            // Only receivers that hold the permission named here receive this broadcast.
            context.sendBroadcast(intent, "com.netflix.ninja.permission.DET");
            AppLogger.logDebug("Netflix_DetRequest", "DetTokenRequest broadcast");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores now plus the wait, in milliseconds, under the impression refresh key.
     */
    public void setImpressionRefreshWait(Context context, int impressionRefreshWaitSeconds) {
        AppLogger.logDebug("Netflix_DetRequest", "setImpressionRefreshWait ");
        context.getSharedPreferences("Netflix_DET", Context.MODE_PRIVATE).edit().putLong("Netflix_DET_IMPRESSION_REFRESH", impressionRefreshWaitSeconds * 1000L + System.currentTimeMillis()).apply();
    }

    /**
     * Needs a non-empty stored token and is gated by the data refresh time; the discovery query is
     * sent as graphQLPayload, and the reply is not handled in this method.
     */
    public void requestData(Context context) {
        SharedPreferences sharePreferences = context.getSharedPreferences("Netflix_DET", Context.MODE_PRIVATE);
        this.token = sharePreferences.getString("Netflix_DET_TOKEN", null);
        this.dataRefreshAt = sharePreferences.getLong("Netflix_DET_DATA_REFRESH", 0);
        AppLogger.logDebug("Netflix_DetRequest", "DetDataRequest token " + (TextUtils.isEmpty(this.token) ? "empty" : "***"));
        if (!this.enabled || TextUtils.isEmpty(this.token) || System.currentTimeMillis() < this.dataRefreshAt || !isNetflixInstalled(context)) {
            AppLogger.logDebug("Netflix_DetRequest", "dont support netflix or Token =null or time <refresh wait or netflix is not installed return +System.currentTimeMillis=" + System.currentTimeMillis() + ",mDataRefresh");
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction("com.netflix.ninja.intent.action.DET_REQUEST");
            intent.setPackage("com.netflix.ninja");
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.putExtra("token", this.token);
            intent.putExtra("partnerID", "example-tv-1");
            intent.putExtra("queryCommand", "discovery");
            String payload = buildPayload(context, this.discoveryQuery);
            intent.putExtra("graphQLPayload", payload);
            AppLogger.logDebug("Netflix_DetRequest", payload);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no refresh-time check, so each call made while enabled, holding a token and with the
     * package installed sends a broadcast. The array is serialized with this class's gson, turning
     * {"x"} into ["x"], and placed into impressionTemplate.
     */
    public void sendImpressions(Context context, String[] deepLinks) {
        AppLogger.logDebug("Netflix_DetRequest", "DetImpression ");
        SharedPreferences sp = context.getSharedPreferences("Netflix_DET", Context.MODE_PRIVATE);
        this.token = sp.getString("Netflix_DET_TOKEN", null);
        sp.getLong("Netflix_DET_IMPRESSION_REFRESH", 0);
        AppLogger.logDebug("Netflix_DetRequest", "DetDataRequest token " + (TextUtils.isEmpty(this.token) ? "empty" : "***"));
        if (!this.enabled || TextUtils.isEmpty(this.token) || !isNetflixInstalled(context)) {
            AppLogger.logDebug("Netflix_DetRequest", "dont support netflix or Token =null or netflix is not installed return");
            return;
        }
        try {
            String deepArray = this.gson.toJson(deepLinks);
            Intent intent = new Intent();
            intent.setAction("com.netflix.ninja.intent.action.DET_REQUEST");
            intent.setPackage("com.netflix.ninja");
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.putExtra("token", this.token);
            intent.putExtra("partnerID", "example-tv-1");
            intent.putExtra("queryCommand", "impression");
            String payload = buildPayload(context, String.format(this.impressionTemplate, deepArray));
            intent.putExtra("graphQLPayload", payload);
            AppLogger.logDebug("Netflix_DetRequest", "deepLink " + payload);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEnableRequest(boolean enabled) {
        AppLogger.logDebug("Netflix_DetRequest", "setEnableRequest true");
        this.enabled = enabled;
    }

    /**
     * Holds a single callback; a later call replaces it, and passing null stops notifications.
     */
    public void setDetCallback(DetCallback detCallback) {
        AppLogger.logDebug("Netflix_DetRequest", "setDetDataCallback");
        this.detCallback = detCallback;
    }

    public String buildPayload(Context context, String originalQuery) {
        // originalQuery must begin with its opening brace; an empty string makes the insert at
        // offset 1 throw.
        String version = PackageUtils.getStandardPackageVersion(context);
        StringBuilder payloadBuilder = new StringBuilder(originalQuery);
        // Splice platform time and version right after the opening brace of the JSON payload
        payloadBuilder.insert(1, String.format(this.payloadTemplate, System.currentTimeMillis(), version));
        // For example, {"query":"q"} with time 123 and version 1.0 becomes {"platformTime":
        // 123,"version" : "1.0","query":"q"}.
        return payloadBuilder.toString();
    }
}
