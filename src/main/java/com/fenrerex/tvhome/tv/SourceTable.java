/*
 * Maps platform source numbers to titles and icons, and to launch intents for the platform TV
 * player. The static table is filled once at class load and read through getSourceEntry.
 * buildSourceIntent separately chooses an action and extras for each source. It then binds the
 * intent to the first resolving activity whose package name contains xiaomi.mitv.
 */
package com.fenrerex.tvhome.tv;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.fenrerex.tvhome.atv.R;

import java.util.List;

public final class SourceTable {
    private static final SparseArray<SourceEntry> sources = new SparseArray<SourceEntry>();

    /**
     * Returns null for any number without a table entry, for example the -1 that TvInputBlock
     * writes over filtered sources.
     */
    public static SourceEntry getSourceEntry(int source) {
        return sources.get(source);
    }

    public static final class SourceEntry {
        public int id;
        public String title;
        public int iconRes;
        public int connectIconRes;
        public int disconnectIconRes;

        public SourceEntry(int id, String title, int iconRes, int connectIconRes, int disconnectIconRes) {
            this.id = id;
            this.title = title;
            this.iconRes = iconRes;
            this.connectIconRes = connectIconRes;
            this.disconnectIconRes = disconnectIconRes;
        }
    }

    static {
        // TV, DTMB and VGA use the connected TV drawable for both the connect and disconnect
        // icons, so they look the same whether or not they are connected.
        sources.put(1, new SourceEntry(1, "TV", R.drawable.ch_atv, R.drawable.input_tv_connect_india, R.drawable.input_tv_connect_india));
        sources.put(2, new SourceEntry(2, "AV", R.drawable.ch_av, R.drawable.input_av_connect, R.drawable.input_av_diconnect));
        sources.put(23, new SourceEntry(23, "HDMI1", R.drawable.ch_hdmi, R.drawable.input_hdmi_1_connect, R.drawable.input_hdmi_1_disconnect));
        sources.put(24, new SourceEntry(24, "HDMI2", R.drawable.ch_hdmi, R.drawable.input_hdmi_2_connect, R.drawable.input_hdmi_2_disconnect));
        sources.put(25, new SourceEntry(25, "HDMI3", R.drawable.ch_hdmi, R.drawable.input_hdmi_3_connect, R.drawable.input_hdmi_3_disconnect));
        sources.put(26, new SourceEntry(26, "HDMI4", R.drawable.ch_hdmi, R.drawable.input_hdmi_4_connect, R.drawable.input_hdmi_4_disconnect));

        sources.put(28, new SourceEntry(28, "DTMB", R.drawable.ch_atv, R.drawable.input_tv_connect_india, R.drawable.input_tv_connect_india));
        sources.put(0, new SourceEntry(0, "VGA", R.drawable.ch_vga, R.drawable.input_tv_connect_india, R.drawable.input_tv_connect_india));
    }

    /**
     * Sources 0, 2 and 23 to 26 use the PLAY action with an input extra equal to the source
     * number. Source 28 uses DTMB_PLAY with no extras. Any other value, including 1 for TV, falls
     * through to ATV_PLAY. Returns null when no matching activity resolves, so callers must check
     * for null.
     */
    public static Intent buildSourceIntent(Context context, int source) {
        Bundle extras = new Bundle();
        String action = "com.xiaomi.mitv.tvplayer.PLAY";
        switch (source) {
            case (0):
                extras.putInt("input", 0);
                break;
            case (2):
                extras.putInt("input", 2);
                break;
            case (28):
                action = "com.xiaomi.mitv.tvplayer.DTMB_PLAY";
                break;
            case (23):
                extras.putInt("input", 23);
                break;
            case (24):
                extras.putInt("input", 24);
                break;
            case (25):
                extras.putInt("input", 25);
                break;
            case (26):
                extras.putInt("input", 26);
                break;
            default:
                action = "com.xiaomi.mitv.tvplayer.ATV_PLAY";
                break;
        }
        Intent intent = new Intent(action);
        intent.putExtras(extras);
        // Only activities that have a package name containing xiaomi.mitv and a non-empty class
        // name qualify; the first one in the resolve order wins.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (null != list) {
            for (ResolveInfo rinfo : list) {
                if (null != rinfo.activityInfo && !TextUtils.isEmpty(rinfo.activityInfo.packageName) && rinfo.activityInfo.packageName.contains("xiaomi.mitv") && !TextUtils.isEmpty(rinfo.activityInfo.name)) {
                    intent.setComponent(new ComponentName(rinfo.activityInfo.packageName, rinfo.activityInfo.name));
                    // setFlags replaces any earlier flags rather than adding to them. NEW_TASK
                    // lets the intent be started from a non-activity context such as the
                    // application context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    return intent;
                }
            }
        }
        return null;
    }
}
