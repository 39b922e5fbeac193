package mitv.projector;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the vendor projector platform's info record, which only exists on the vendor's
 * projectors. Nothing here reads its fields, so it carries none; it crosses the binder as an empty
 * record.
 */
public class ProjectorInfo implements Parcelable {
    public static final Parcelable.Creator<ProjectorInfo> CREATOR = new Parcelable.Creator<ProjectorInfo>() {
        public ProjectorInfo createFromParcel(Parcel parcel) {
            return new ProjectorInfo();
        }

        public ProjectorInfo[] newArray(int i) {
            return new ProjectorInfo[i];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
    }
}
