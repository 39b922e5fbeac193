/*
 * Both record methods check the privacy setting against the stored context on every call, so
 * setContext should run before any event is recorded. Any exception from the underlying stats
 * library is caught. It is then reported as a "record_event_ex" event through MilaTorTracker,
 * carrying the tracker's base parameters plus the exception message under "ex".
 */
package stats.instant;

import android.content.Context;

import device.PrivacyUtils;

import stats.milator.MilaTorTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Lazily created singleton that forwards events to stats.SelnoLia only while user-experience
 * collection is allowed.
 */
public class SelnoLia {
    private Context context;
    private static SelnoLia instance;

    private SelnoLia() {
    }

    /**
     * Created on the first call and reused after that.
     */
    public static SelnoLia getInstance() {
        if (instance == null) {
            instance = new SelnoLia();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void recordEvent(String group, String eventName, Map params) {
        // 是否允许MiStat采集数据
        if (!PrivacyUtils.isUserExperienceEnabled(this.context)) {
            return;
        }
        try {
            stats.SelnoLia.recordTypedEvent(group, eventName, params, 0);
        } catch (Exception e) {
            // getParams returns a copy, so adding "ex" does not change the tracker's shared
            // parameters.
            HashMap<String, Object> paramsEx = MilaTorTracker.getInstance().getParams();
            paramsEx.put("ex", e.getMessage());
            MilaTorTracker.getInstance().recordInBackground("instant_stats", "record_event_ex", paramsEx);
        }
    }

    public void recordEventWithOptionalCategory(String group, String eventName, Map params) {
        // 是否允许MiStat采集数据
        if (!PrivacyUtils.isUserExperienceEnabled(this.context)) {
            return;
        }
        try {
            // A null group picks the plain event call, and any other group is recorded under that
            // category. For example, group "home" with event "page_view" goes to
            // recordCategoryEvent("home", "page_view", params, 0).
            if (group == null) {
                stats.SelnoLia.recordEvent(eventName, params, 0);
            } else {
                stats.SelnoLia.recordCategoryEvent(group, eventName, params, 0);
            }
        } catch (Exception e) {
            HashMap<String, Object> paramsEx = MilaTorTracker.getInstance().getParams();
            paramsEx.put("ex", e.getMessage());
            MilaTorTracker.getInstance().recordInBackground("instant_stats", "record_event_ex", paramsEx);
        }
    }
}
