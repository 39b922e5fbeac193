/*
 * Builds a set of base event parameters once, in the singleton's constructor: device id, entrance,
 * platform, TV versions and experiment id. It then sends each event to Firebase through
 * AnalyticsTracker and, when enabled, to SelnoLia on a single background thread. init sets both
 * flags and adds mode and server region to the base parameters. Before init runs,
 * trackCategorizedEvent still logs to Firebase but skips SelnoLia. Events named in a fixed list go
 * to recordEventWithOptionalCategory, and the rest go to recordEvent.
 */
package stats.milator;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import analytics.firebase.AnalyticsTracker;
import device.DeviceInfo;
import device.PrivacyUtils;

import stats.instant.SelnoLia;

import com.fenrerex.tvhome.utils.ContextProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MilaTorTracker {
    private static MilaTorTracker instance;

    private boolean enabled;
    private boolean userExperienceEnabled;

    /**
     * One worker thread, so queued records run one at a time in the order they were submitted.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Base parameters shared by every event; getParams hands out copies so callers can add keys
     * without touching this map.
     */
    public HashMap<String, Object> params;

    /**
     * Read once in the constructor and added to every SelnoLia event under "device_id".
     */
    private String deviceId;
    private String entrance = "default";

    /**
     * Updates both the field and the base parameters, so later getParams copies carry the new
     * entrance.
     */
    public void setEntrance(String entrance) {
        this.entrance = entrance;
        params.put("entrance", entrance);
    }

    private MilaTorTracker() {
        Context context = ContextProxy.getAppContext();
        DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
        params = new HashMap<>();
        params.put("anonymous_device_id", deviceInfo.getAndroidId());
        // "default" until setEntrance puts another entrance in params.
        params.put("entrance", entrance);

        int platform =0;
        // A missing product code leaves platform at 0. A code that is not a plain integer makes
        // Integer.valueOf throw, and construction then fails.
        if (!TextUtils.isEmpty(deviceInfo.getProductCode())) {
            platform = Integer.valueOf(deviceInfo.getProductCode());
        }
        params.put("platform", platform);
        // The software and hardware versions are added only for devices that pass this DeviceInfo
        // check.
        if (deviceInfo.isXiaomiTv()){
            String softwareVersion = deviceInfo.getSoftwareVersion();
            String deviceModel = deviceInfo.getDeviceModel();
            params.put("mitv_sw_ver",softwareVersion);
            params.put("mitv_hw_ver",deviceModel);
        }

        SharedPreferences settingPreference = context.getSharedPreferences("settings",0);
        String bssGroup = settingPreference.getString("bssGroup", "");
        String userGroup = settingPreference.getString("userGroup", "default");
        // Joins userGroup and bssGroup with a comma and skips empty parts. For example, "default"
        // and "b2" give "default,b2", "" and "b2" give "b2", and two empty values give "". A
        // missing userGroup reads as "default".
        StringBuilder expId = new StringBuilder();
        if (!TextUtils.isEmpty(userGroup)) {
            expId.append(userGroup);
            if (!TextUtils.isEmpty(bssGroup)) {
                expId.append(",");
                expId.append(bssGroup);
            }
        } else {
            if (!TextUtils.isEmpty(bssGroup)) {
                expId.append(bssGroup);
            }
        }
        params.put("exp_id", expId.toString());

        deviceId = deviceInfo.getDeviceId();

        deviceInfo.getAndroidId();
    }

    public void onPause(String currPage) {
        // 是否允许MiStat采集数据
        if (!enabled || !PrivacyUtils.isUserExperienceEnabled(ContextProxy.getAppContext())) {
            return;
        }
    }

    public void onResume(String currPage) {
        // 是否允许MiStat采集数据
        if (!enabled ||  !PrivacyUtils.isUserExperienceEnabled(ContextProxy.getAppContext())) {
            return;
        }
    }

    /**
     * The static synchronized method already holds the class lock, so the nested block re-enters
     * the same lock, and only one instance is ever created.
     */
    public static synchronized MilaTorTracker getInstance() {
        if (instance == null) {
            synchronized (MilaTorTracker.class) {
                if (instance == null) {
                    instance = new MilaTorTracker();
                }
            }
        }
        return instance;
    }

    public HashMap getParams() {
        // Shallow copy: values are shared, but keys added to the copy never reach params.
        return new HashMap(params);
    }

    /**
     * Truncates milliseconds to whole seconds and takes the first bucket whose upper bound is not
     * exceeded. For example, 10,999 ms becomes 10 s and gives "0-10s", 45,500 ms becomes 45 s and
     * gives "31-60s", and 181,000 ms becomes 181 s and gives "4-10min". Negative durations fall
     * into "0-10s".
     */
    public String getDurationRange(long duration) {
        int sec = (int) (duration / 1000);
        String durationRange ;
        if (sec <= 10) {
            durationRange = "0-10s";
        } else if(sec <= 30) {
            durationRange = "11-30s";
        } else if(sec <= 60){
            durationRange = "31-60s";
        } else if(sec <= 3 * 60){
            durationRange = "1-3min";
        }else if(sec <= 10 * 60){
            durationRange = "4-10min";
        }else if(sec <= 30 * 60){
            durationRange = "11-30min";
        }else if(sec <= 60 * 60){
            durationRange = "31-60min";
        }else if(sec <= 3 * 60 * 60){
            durationRange = "1-3h";
        }else {
            durationRange = ">3h";
        }
        return durationRange;
    }

    public void init(Context context, String appId, String appToken, String serverRegion) {
        if (params != null){
            // The global setting defaults to 0 when absent and is stored as the string "0".
            int userMode = Settings.Global.getInt(ContextProxy.getAppContext().getContentResolver(), "patchwall_user_mode", 0);
            params.put("mode", String.valueOf(userMode));
            params.put("server_region", serverRegion);
        }

        // 是否允许体验改进计划（MilaTor）采集
        if (PrivacyUtils.isUserExperienceEnabled(context)) {
            this.userExperienceEnabled = true;
        }

        // 是否允许Onetrack采集
        if (isRegionBlocked(serverRegion) && PrivacyUtils.isUserExperienceEnabled(ContextProxy.getAppContext())) {
            this.enabled = false;
            return;
        }
        this.enabled = true;
    }

    public void recordInBackground(final String category, final String eventName, final Map<String, ?> params) {
        if (!enabled) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A null map is recorded through trackEvent, which hands its own task to the same
                // executor.
                if (params == null) {
                    trackEvent(category, eventName);
                }
            }
        });
    }

    public void trackEvent(String category, String eventName) {
        // With no params, the SelnoLia call receives a copy of the base parameters plus device_id.
        trackCategorizedEvent(category, eventName, null);
    }

    public void trackEventWithParams(String eventName, Map params) {
        trackCategorizedEvent(null, eventName, params);
    }

    public void trackCategorizedEvent(String category, final String eventName, final Map params) {
        // Runs on the caller's thread before the enabled check, so only AnalyticsTracker's own
        // flag controls Firebase logging.
        AnalyticsTracker.logEvent(eventName, params);

        if (enabled) {
            executor.execute(new Runnable() {
                @Override
                public void run() {

                    try {
                        // Events in this list always go to SelnoLia, whatever
                        // userExperienceEnabled says, and then return.
                        if ("page_view".equals(eventName) || "default_launcher_boot".equals(eventName)
                                || "app_redirect".equals(eventName) || "gp_install".equals(eventName) || "silence_install".equals(eventName)
                                || "PlayTime".equals(eventName) || "PlayFailed".equals(eventName)
                                || "select_card".equals(eventName) || "display_item_click".equals(eventName)) {
                            if (params !=null) {
                                // Writes into the caller's own map, so that map must accept puts;
                                // an unmodifiable map throws here and ends up in the catch below.
                                params.put("device_id", deviceId);
                            }
                            if (params == null) {
                                // Uses a copy, so device_id never enters the shared base
                                // parameters.
                                HashMap<String, Object> paramsEx = getParams();
                                paramsEx.put("device_id", deviceId);
                                SelnoLia.getInstance().recordEventWithOptionalCategory(category, eventName, paramsEx);
                            } else {
                                params.put("device_id", deviceId);
                                SelnoLia.getInstance().recordEventWithOptionalCategory(category, eventName, params);
                            }
                            return;
                        }

                        // Events outside the list get device_id only when user-experience
                        // collection was allowed at init.
                        if (userExperienceEnabled) {
                            if (params !=null) {
                                params.put("device_id", deviceId);
                            }

                            if (params == null) {
                                HashMap<String, Object> paramsEx = getParams();
                                paramsEx.put("device_id", deviceId);

                                SelnoLia.getInstance().recordEvent(category, eventName, paramsEx);
                            } else {
                                params.put("device_id", deviceId);
                                SelnoLia.getInstance().recordEvent(category, eventName, params);
                            }
                        } else {
                            // With user experience off, params pass through unchanged, possibly null
                            // and without device_id.
                            SelnoLia.getInstance().recordEvent(category, eventName, params);
                        }
                    } catch (Exception e) {
                        // Builds one message from the error text, event, group and each parameter
                        // as key=value, with null values left empty after "=". For example:
                        // "error=boom,eventName=PlayTime,group=home,device_id=abc".
                        StringBuilder sb = new StringBuilder();
                        sb.append("error=").append(e.getMessage());
                        if (eventName != null) {
                            sb.append(",eventName=").append(eventName);
                        }
                        if (category != null) {
                            sb.append(",group=").append(category);
                        }
                        if (params != null) {
                            for (Object key: params.keySet()) {
                                final Object value =  params.get(key);
                                sb.append(",").append(key).append("=");
                                if (value != null) {
                                    sb.append(value);
                                }
                            }
                        }
                        // The task was passed to execute, so this exception goes to the worker
                        // thread's uncaught-exception handler, not to the caller of
                        // trackCategorizedEvent.
                        throw(new RuntimeException("MilaTor sdk error: " + sb.toString()));
                    }
                }
            });
        }
    }

    public boolean isRegionBlocked(String serverRegion) {
        // Always false, so init never turns collection off by region.
        return false;
    }
}
