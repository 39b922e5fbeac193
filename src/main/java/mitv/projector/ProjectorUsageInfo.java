/*
 * Holds one projector usage statistic as a name/value string pair that can cross a binder inside a
 * Parcel, and tells whether the name is one of the error counters. writeToParcel writes the name
 * and then the value, and CREATOR reads them back in that same order through the constructor.
 */
package mitv.projector;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class ProjectorUsageInfo implements Parcelable {
    public static final Parcelable.Creator<ProjectorUsageInfo> CREATOR = new Parcelable.Creator<ProjectorUsageInfo>() {
        public ProjectorUsageInfo createFromParcel(Parcel parcel) {
            // The two readString calls run left to right, so the first string becomes the name,
            // matching writeToParcel.
            return new ProjectorUsageInfo(parcel.readString(), parcel.readString());
        }

        public ProjectorUsageInfo[] newArray(int size) {
            return new ProjectorUsageInfo[size];
        }
    };
    public static final String DLP_FAN_UNLOCK_ERR_COUNT = "dlp_fan_unlock_err_count";
    public static final String DLP_IRQ_ERR_COUNT = "dlp_irq_err_count";
    public static final String DLP_SCREEN_ON_TOTAL_TIME = "screen_on_total_time";
    public static final String DLP_SYSTEM_STATUS_ERR_COUNT = "dlp_system_status_err_count";
    public static final String DLP_TEMP_SENSOR_ERR_COUNT = "dlp_temp_sensor_err_count";
    static final String TAG = "ProjectorUsageItem";
    private String name;
    private String value;

    public int describeContents() {
        return 0;
    }

    public ProjectorUsageInfo(String name, String value) {
        // Every construction logs the pair at error level, including each element built while an
        // array is unparceled.
        Log.e(TAG, "ProjectorUsageItem name:" + name + " Value:" + value);
        this.name = name;
        this.value = value;
    }

    public String UsageInfoGetName() {
        return this.name;
    }

    public String UsageInfoGetValue() {
        return this.value;
    }

    /**
     * True only for the four error-counter names; screen_on_total_time and any other name give
     * false. It calls equals on name, so name must not be null.
     */
    public Boolean UsageInfoError() {
        return Boolean.valueOf(this.name.equals(DLP_IRQ_ERR_COUNT) || this.name.equals(DLP_TEMP_SENSOR_ERR_COUNT) || this.name.equals(DLP_FAN_UNLOCK_ERR_COUNT) || this.name.equals(DLP_SYSTEM_STATUS_ERR_COUNT));
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // Holding the object's monitor keeps the name and value written as one pair, with no other
        // synchronized block on this instance running in between.
        synchronized (this) {
            parcel.writeString(this.name);
            parcel.writeString(this.value);
        }
    }
}
