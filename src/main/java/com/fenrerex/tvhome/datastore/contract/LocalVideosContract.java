/*
 * Column names, a projection and content URIs for the localvideos table under videoAuthority.
 * Unlike the bills and favorites projections, it has no content_id column.
 */
package com.fenrerex.tvhome.datastore.contract;

import android.net.Uri;

public class LocalVideosContract extends AuthorityContract{
    public static final String LocalS_Title = "title";
    public static final String LocalS_LocalPath = "local_path";
    public static final String LocalS_Poster = "poster";
    public static final String LocalS_PlayPosition = "play_position";
    public static final String LocalS_Duration = "duration";
    public static final String LocalS_Modified = "modified";
    public static final String LocalS_Data1 = "data1";
    public static final String LocalS_Data2 = "data2";
    public static final String LocalS_Data3 = "data3";
    public static final String LocalS_Data4 = "data4";

    /**
     * Ten columns in declaration order: title at index 0, play_position at 3, duration at 4 and
     * data4 at 9.
     */
    public static final String[] All_LocalS_COLUMNS = {
            LocalS_Title, LocalS_LocalPath, LocalS_Poster, LocalS_PlayPosition,
            LocalS_Duration, LocalS_Modified, LocalS_Data1, LocalS_Data2, LocalS_Data3, LocalS_Data4
    };

    public static final Uri localVideosUri = Uri.parse("content://" + videoAuthority + "/localvideos/");
    public static final Uri localVideosSingleUri = Uri.parse("content://" + videoAuthority + "/localvideos/#");
}
