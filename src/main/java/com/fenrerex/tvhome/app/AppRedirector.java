/*
 * Turns a media id and an optional JSON redirect string into an Intent that opens another app,
 * with one method per target app. Each method parses its JSON fields and picks a branch from a
 * command value, or from whether the string is empty. It then fills extras or a data URI and
 * starts an activity, though one branch sends a broadcast instead. Failures are logged or printed
 * rather than thrown. A separate static table maps screen names to integer codes.
 */
package com.fenrerex.tvhome.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AppRedirector {
    /**
     * Several names share 101503, which is also the fallback in getActivityCode. A returned 101503
     * therefore does not show which screen was meant, or whether the name was known at all.
     */
    private static final HashMap<String, Integer> activityCodes;
    static {
        activityCodes = new HashMap<String, Integer>();
        activityCodes.put("MainActivity",       101501);
        activityCodes.put("DetailsActivity",    101505);
        activityCodes.put("ChannelActivity",    101503);
        activityCodes.put("AlbumActivity",      101507);
        activityCodes.put("RankActivity",       101503);
        activityCodes.put("SearchActivity",     101511);
        activityCodes.put("WorksActivity",      101509);
        activityCodes.put("PlayRecordActivity", 101503);
        activityCodes.put("FavoriteActivity",   101503);
    }
    
    public static int getActivityCode(String name) {
        Integer code = activityCodes.get(name);
        return code != null ? code : 101503;
    }

    /**
     * Returns true only when startActivity returns normally. An empty or malformed JSON string, an
     * unknown cmd_ex, or any exception from starting the activity gives false.
     */
    public static boolean launchWasuApp(Context context, String cpMediaId, String redirectInfo) {
        if (TextUtils.isEmpty(redirectInfo)) return false;

        Log.d("ReDirecter", "launchWasuApp -- cpMediaID:" + cpMediaId + ", launchInfo: " + redirectInfo);
        JSONObject jsonObject = null; 
        try { 
            jsonObject = new JSONObject(redirectInfo);
        } catch (JSONException e) {
            Log.d("ReDirecter", "launchWasuApp -- JSONException caught");
            return false;
        }

        // Missing keys fall back as follows: cmd_ex to show_detail, layoutCode to Detail_Movie,
        // the optString calls without a default to an empty string, ciIndex to 1 and startPosition
        // to 0.
        String cmdEx = jsonObject.optString("cmd_ex", "show_detail");
        String layoutCode = jsonObject.optString("layoutCode", "Detail_Movie");
        String nodeId = jsonObject.optString("nodeId");
        String proId = jsonObject.optString("proId");
        String tag = jsonObject.optString("tag");
        String extra = jsonObject.optString("extra");

        // for play_video support
        int ciIndex = jsonObject.optInt("ciIndex", 1);
        int startPosition = jsonObject.optInt("startPosition");

        Intent intent = new Intent();
        // The detail branch sends each field as its own extra, while play_video packs its fields
        // into one JSON string. Only the detail branch sends nodeId and extra.
        if (cmdEx.equals("show_detail")) {
            // 详情页播放页交互
            intent.setAction("com.wasu.wasutvcs.action");
            intent.putExtra("layoutCode", layoutCode);
            intent.putExtra("nodeId", nodeId);
            intent.putExtra("proId", proId);
            intent.putExtra("tag", tag);
            intent.putExtra("vendor", "xiaomi");
            if (!TextUtils.isEmpty(extra)) {
                intent.putExtra("extra", extra);
            }
        } else if (cmdEx.equals("play_video")) {
            // 播放页Intent
            JSONObject playInfoJson = new JSONObject();
            // For input {"cmd_ex":"play_video","proId":"p1"}, the playInfo extra carries
            // layoutCode Detail_Movie, proId p1, an empty tag, sourceIndex 1 (taken from ciIndex)
            // and startPosition 0.
            try {
                playInfoJson.put("layoutCode", layoutCode);
                playInfoJson.put("proId", proId);
                playInfoJson.put("tag", tag);
                playInfoJson.put("vendor", "xiaomi");
                playInfoJson.put("sourceIndex", ciIndex);
                playInfoJson.put("startPosition", startPosition);
            } catch (JSONException e) {
                Log.d("ReDirecter", "launchWasuApp --play_video, JSONException caught");
                return false;
            }

            intent.setAction("com.wasutvcs.action.programplay");
            intent.putExtra("playInfo", playInfoJson.toString());
        } else {
            Log.d("ReDirecter", "launchWasuApp -- not supported");
            return false;
        }

        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.d("ReDirecter", "launchWasuApp -- exception caught: " + e.getLocalizedMessage());
        }
        return false;
    }
   

    /**
     * Never reports failure. An empty, malformed or cmd_ex-less redirect string leaves or resets
     * cmdEx to show_video_detail, so the media id still opens as a detail page. A null string
     * throws at length() and lands in the same catch.
     */
    public static void launchMarketApp(Context context, String mediaId, String redirectInfo) {
        String cmdEx = "show_video_detail";
        String video_id = mediaId;
        String video_type = "0";
        String vodeo_ui_style = "0";

        String subjectUrl = "";
        String subjectId = "";

        try {
            if (redirectInfo.length() > 0) {
                JSONObject json = new JSONObject(redirectInfo);
                cmdEx = json.getString("cmd_ex");
                if (cmdEx.equals("show_special_subject_web")) {
                    // 兼容专题页的json格式
                    subjectUrl = json.getString("subjectUrl");
                }
                else if (cmdEx.equals("show_special_subject")) {
                    subjectId = json.getString("subjectId");
                }
            }
        } catch (Exception e) {
            // 发生异常不会影响跳转
            cmdEx = "show_video_detail";
            subjectId = "";
        }

        try {

            Intent intent = new Intent("com.hunantv.market");
            intent.putExtra("cmd_ex", cmdEx);
            // Only show_video_detail and play_video use the media id, and they differ solely in
            // video_type, 0 versus 1. Any other cmd_ex value matches no branch, so nothing is
            // sent.
            if (cmdEx.equals("show_video_detail")) {
                intent.putExtra("video_id", video_id);
                intent.putExtra("video_type", video_type);
                intent.putExtra("video_ui_style", vodeo_ui_style);
                context.startActivity(intent);
            } else if (cmdEx.equals("play_video")) {
                video_type = "1";
                intent.putExtra("video_id", video_id);
                intent.putExtra("video_type", video_type);
                intent.putExtra("video_ui_style", vodeo_ui_style);
                context.startActivity(intent);
            } else if (cmdEx.equals("show_special_subject_web")) {
                intent.putExtra("subjectUrl", subjectUrl);
                context.startActivity(intent);
                
            } else if (cmdEx.equals("show_special_subject")) {
                // This command goes out as a broadcast rather than through startActivity. For
                // example, {"cmd_ex":"show_special_subject","subjectId":"42"} broadcasts cmd_ex
                // together with subjectId 42.
                intent.putExtra("subjectId", subjectId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean launchTencentTVApp(Context context, String cpMediaID, String redirectInfo, int pull_from) {

        Log.d("ReDirecter", "launchTencentTVApp -- launchInfo: " + redirectInfo + ", pull_from = " + pull_from);

        Intent intent = new Intent();

        intent.setAction("com.tencent.qqlivetv.open");
        intent.setPackage("com.ktcp.tvvideo");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (TextUtils.isEmpty(redirectInfo)) {
            intent.setData(Uri.parse("tenvideo2://?action=4&pull_from="+pull_from));
        } else {
            try {
                JSONObject jsonObject = new JSONObject(redirectInfo);
                String uri = jsonObject.getString("uri");
                intent.setData(Uri.parse(uri + "&pull_from="+pull_from));
            } catch (JSONException e) {
                // Malformed JSON or a missing uri key only prints the trace. The intent is still
                // started, just without data.
                e.printStackTrace();
            }
        }

        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
