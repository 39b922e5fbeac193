/*
 * Builds ad tracker URLs for an item and fires each one as a one-shot GET request.
 * trackImpressions walks every AdTracker on the item. getTrackerUrl chooses the impression or
 * video URL for the event name, fills the shared device, gaid and timestamp macros, and then
 * applies macros for each tracker id: 1000 gets a numeric event code, the ad format and a
 * signature, 1001 gets an event name, and 1002 and 1003 get their own event words. sendTrack
 * enqueues each URL through TrackUrlService with zero retries. The static deviceId is read each
 * time a URL is built, so it must be set before tracking for the device macros to be filled.
 */
package com.fenrerex.tvhome.common;

import android.net.Uri;
import android.text.TextUtils;

import app.log2.AppLogger;

import com.fenrerex.tvhome.model.AdTracker;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.utils.SignatureUtil;

import net.jalvovia.client.BaseCall;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

import net.jalvovia.client.ApiResult;
import lib.core.net.DefaultTransformer;
import net.jalvovia.client.NetConfig;

import net.torbeto.RetryPolicy;
import net.torbeto.RetryTransformers;

public class AdTrackerUtils {

    /**
     * Assigned from outside; read by getDeviceId on every URL build, so a null value or a later
     * change affects only URLs built afterwards.
     */
    public static String deviceId;

    public static void trackImpressions(DisplayItem item, String evnm){
        // Each tracker is expanded and sent on its own; a tracker whose URL resolves to null is
        // skipped without affecting the others.
        for(AdTracker tracker: item.adTrackers){
            String trackerUrl = getTrackerUrl(tracker,evnm);
            if(trackerUrl != null){
                sendTrack(trackerUrl);
            }
        }

    }

    /**
     * Returns the expanded URL, or null when the chosen URL field is null.
     */
    public static String getTrackerUrl(AdTracker tracker, String evnm){
        // No event expands as an unlisted one.
        if (evnm == null) {
            evnm = "";
        }

        String url = null;
        // Only "imp" prefers impTracker and falls back to videoTracker when it is missing; every
        // other event, including "video_imp", uses videoTracker alone.
        if("imp".equals(evnm)){
            url = tracker.impTracker;
            if(url == null){
                url = tracker.videoTracker;
            }
        }else{
            url = tracker.videoTracker;
        }
        if(url == null){
            return null;
        }

        String deviceId = getDeviceId();
        // {deviceid} is replaced even when the ID is an empty string, whereas {gaid} is replaced
        // only when an ID is present.
        if(url.contains("{deviceid}")){
            url = url.replace("{deviceid}",deviceId);
        }
        if(url.contains("{gaid}") && !TextUtils.isEmpty(deviceId)){
            url = url.replace("{gaid}",deviceId);
        }
        if(url.contains("{timestamp}")){
            long timestamp = System.currentTimeMillis();
            // The macro gets the epoch milliseconds as a decimal string; a value of zero or less
            // leaves it in place.
            if(timestamp > 0){
                url = url.replace("{timestamp}",String.valueOf(timestamp));
            }
        }


        // Tracker ids other than 1000 to 1003 get only the shared macros above. For 1000 the
        // signature is added last, so it covers the URL after the event and ad-format macros have
        // been filled.
        switch (tracker.id){
            case 1000:
                url = applyEvnmNumericCode(url, evnm);
                url = applyAdFormat(url,tracker);
                url = signUrl(url);
                break;

            case 1001:
                url = applyEvnmName(url, evnm);
                break;

            //Adriver
            case 1002:
                url = applyAdriverMacros(url,evnm);

                break;

            //AdsTailor
            case 1003:
                url = applyAdsTailorMacros(url,evnm);

                break;
        }

        return url;
    }


    /**
     * An adType of -1 leaves {ad_format} in the URL unreplaced.
     */
    public static String applyAdFormat(String url, AdTracker tracker){
        if(url.contains("{ad_format}")){
            if(tracker.adType != -1){
                url = url.replace("{ad_format}", String.valueOf(tracker.adType));
            }
        }
        return url;
    }

    /**
     * The event must not be null, because a switch on a null string throws; getTrackerUrl turns
     * null into an empty string first. Example: "vmp" becomes "3". Any unlisted event, including
     * "video_imp", fills the macro with "imp".
     */
    public static String applyEvnmNumericCode(String url, String evnm){
        if(url.contains("{evnm}")){
            String code = "imp";
            switch (evnm) {
                case "imp":
                    code = "0";
                    break;
                case "clt":
                    code = "1";
                    break;
                case "vst":
                    code = "2";
                    break;
                case "vcm":
                    code = "4";
                    break;
                case "vfq":
                    code = "5";
                    break;
                case "vmp":
                    code = "3";
                    break;
                case "vtq":
                    code = "6";
                    break;
            }
            url = url.replace("{evnm}", code);
        }
        return url;
    }


    /**
     * Listed names pass through unchanged, "video_imp" becomes "imp", and any other event also
     * gives "imp".
     */
    public static String applyEvnmName(String url, String evnm){
        if(url.contains("{evnm}")){
            String name = "imp";
            switch (evnm) {
                case "imp":
                case "video_imp":
                    name = "imp";
                    break;
                case "clt":
                    name = "clt";
                    break;
                case "vst":
                    name = "vst";
                    break;
                case "vcm":
                    name = "vcm";
                    break;
                case "vfq":
                    name = "vfq";
                    break;
                case "vmp":
                    name = "vmp";
                    break;
                case "vtq":
                    name = "vtq";
                    break;

            }
            url = url.replace("{evnm}", name);
        }
        return url;
    }

    /**
     * Fills the event-word macro and the event-type macro independently, so a URL may contain
     * either one, both or neither. Unlisted events fall back to "impression" and "0".
     */
    public static String applyAdriverMacros(String url, String evnm){
        //{adriver_event}

        if(url.contains("{adriver_event}")){
            String name = "impression";
            switch (evnm){
                case "imp":
                    name = "impression";
                    break;
                case "video_imp":
                    name = "Impression";
                    break;
                case "clt":
                    name = "click";
                    break;
                case "vst":
                    name = "start";
                    break;
                case "vcm":
                    name = "complete";
                    break;
                case "vfq":
                    name = "firstQuartile";
                    break;
                case "vmp":
                    name = "midpoint";
                    break;
                case "vtq":
                    name = "thirdQuartile";
                    break;
            }

            url = url.replace("{adriver_event}", name);
        }

        if(url.contains("{adriver_event_type}")){

            // Event names first map to an intermediate type number. Both "imp" (0) and "video_imp"
            // (7) then produce "0", the other types produce their own number (for example "vtq"
            // gives 5 and then "5"), and an unlisted event keeps -1, which produces "0".
            int type = -1;
            switch (evnm){
                case "imp":
                    type = 0;
                    break;
                case "video_imp":
                    type = 7;
                    break;
                case "clt":
                    type = 1;
                    break;
                case "vst":
                    type = 2;
                    break;
                case "vcm":
                    type = 6;
                    break;
                case "vfq":
                    type = 4;
                    break;
                case "vmp":
                    type = 3;
                    break;
                case "vtq":
                    type = 5;
                    break;
            }

            String eventType = "0";
            switch (type){
                case 0:
                    eventType = "0";
                    break;
                case 7:
                    eventType = "0";
                    break;
                case 1:
                    eventType ="1";
                    break;
                case 2:
                    eventType = "2";
                    break;
                case 6:
                    eventType = "6";
                    break;
                case 4:
                    eventType = "4";
                    break;
                case 3:
                    eventType = "3";
                    break;
                case 5:
                    eventType = "5";
                    break;
            }

            url = url.replace("{adriver_event_type}", eventType);
        }
        return url;
    }



    /**
     * Unlisted events fill the macro with "impression". Case differs by event: "imp" gives
     * "impression" and "video_imp" gives "Impression".
     */
    public static String applyAdsTailorMacros(String url, String evnm){
        if(url.contains("{adstailor_event}")){
            String name = "impression";
            switch (evnm){
                case "imp":
                    name = "impression";
                    break;
                case "video_imp":
                    name = "Impression";
                    break;
                case "clt":
                    name = "Click";
                    break;
                case "vst":
                    name = "Videostart";
                    break;
                case "vcm":
                    name = "Videoend";
                    break;
                case "vfq":
                    name = "Video25";
                    break;
                case "vmp":
                    name = "Video50";
                    break;
                case "vtq":
                    name = "Video75";
                    break;
            }

            url = url.replace("{adstailor_event}", name);
        }

        return url;

    }

    public static void sendTrack(String trackerUrl){
        RetryPolicy.Builder builder = RetryPolicy.current();
        builder.setMaxRetries(0);
        builder.setBackoffMultiplier(1000);
        builder.setDelay(1000);
        RetryPolicy policy = builder.build();
        // The "false" header makes CommonParamsInterceptor, when it is in the chain, strip that
        // header and skip adding common parameters and signing, so the tracker URL goes out
        // exactly as built here.
        NetConfig.getInstance().create(TrackUrlService.class)
                .sendTrackRequest("false", trackerUrl)
                .addInterceptor(DefaultTransformer.create())
                .addInterceptor(RetryTransformers.withPolicy(policy))
                .enqueue(new BlockRequestCallback<Response<Void>>() {
                    // Outcomes are only logged; a failed track is not queued again or reported to
                    // the caller.
                    @Override
                    public void onFailure(ApiResult<Response<Void>> result) {
                        AppLogger.logInfo("TrackUrlRequest", "onFailure");
                    }

                    @Override
                    public void onSuccess(ApiResult<Response<Void>> result) {
                        AppLogger.logInfo("TrackUrlRequest", "onSuccess");
                    }
                });
    }

    private static String getDeviceId(){
        // Unset, {deviceid} expands to nothing and {gaid} stays.
        return deviceId == null ? "" : deviceId;
    }


    public interface TrackUrlService {
        @GET
        BaseCall<Response<Void>> sendTrackRequest(@Header("enable_common_param") String enableCommonParam,
                                      @Url String trackerUrl);

    }

    /**
     * 签名，追加opaque参数
     */
    private static String signUrl(String urlstr) {
        String relativeUrl;
        int start;
        try {
            // 获取相对路径
            URL url = new URL(urlstr);
            relativeUrl = url.getPath();
            // The path is looked for after the authority, so "/" or "" is not found in the scheme.
            start = urlstr.indexOf("//") + 2 + url.getAuthority().length();
        } catch (MalformedURLException e) {
            return urlstr;
        }
        String path = urlstr.substring(urlstr.indexOf(relativeUrl, start));
        String opaque = SignatureUtil.genSignature(path, "YOUR_APP_ID", "YOUR_APP_SECRET");
        // The signature goes in as one extra opaque query parameter after everything it covers, so
        // it never signs itself.
        HashMap<String, String> params = new HashMap<>();
        params.put("opaque", opaque);

        urlstr = appendQueryParams(urlstr, params);
        return urlstr;
    }

    /**
     * 为URL引号是参数的工具函数，会处理原URL中已经存在的query string
     * @return 处理后的url
     */
    private static String appendQueryParams(String url, Map<String, String> queryParams) {
        // Empty keys are skipped, and a key already in the URL is added again rather than
        // replaced. Values are encoded by Uri.Builder.
        if (queryParams != null && !queryParams.isEmpty()) {
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            Iterator iterator = queryParams.keySet().iterator();

            while(iterator.hasNext()) {
                String key = (String)iterator.next();
                String value = queryParams.get(key);
                if (!TextUtils.isEmpty(key)) {
                    uriBuilder.appendQueryParameter(key, value);
                }
            }

            url = uriBuilder.build().toString();
        }

        return url;
    }
}
