/*
 * Builds display labels, grid entries and launch intents for TV inputs, each looked up by source
 * number through the input source's TvInputInfo. getInputLabel picks a label by falling back
 * through several candidates. getInputEntry pairs that label with fixed drawables for sources 0 to
 * 4. buildViewIntent turns the same TvInputInfo into an ACTION_VIEW channel intent.
 */
package com.fenrerex.tvhome.tv;

import android.content.Context;
import android.content.Intent;
import android.media.tv.TvContract;
import android.media.tv.TvInputInfo;
import android.media.tv.TvInputManager;
import android.os.Build;
import android.text.TextUtils;

import com.fenrerex.tvhome.atv.R;
import com.fenrerex.tvhome.indian.StringResourceIds;
import com.fenrerex.tvhome.tv.input.TvManager;
import com.fenrerex.tvhome.utils.ContextProxy;
import com.fenrerex.tvhome.utils.RegionUtils;

public final class InputUtils {

    /**
     * Label precedence is the input's custom label, then its parent input's custom label, then the
     * HDMI device display name, then the system label. Tuner inputs then always get a
     * region-specific resource string, overriding whatever was found. Returns null when the source
     * has no TvInputInfo.
     */
    public static String getInputLabel(int source) {

        Context context = ContextProxy.appContext;
        TvInputInfo inputInfo = TvManager.getInstance().getInputSource().getInputInfo(source);
        TvInputManager inputManager = (TvInputManager) context
                .getSystemService(Context.TV_INPUT_SERVICE);
        if (null == inputInfo) {
            return null;
        }
        CharSequence lblStr = inputInfo.loadCustomLabel(context);
        if (TextUtils.isEmpty(lblStr)) {
            // The parent is consulted only when the input has a non-empty parent id that the input
            // manager still resolves to a TvInputInfo.
            if (!TextUtils.isEmpty(inputInfo.getParentId()) && null != inputManager.getTvInputInfo(inputInfo.getParentId())) {
                lblStr = inputManager.getTvInputInfo(inputInfo.getParentId())
                        .loadCustomLabel(context);
            }
        }
        if (TextUtils.isEmpty(lblStr)) {
            if (null != inputInfo.getHdmiDeviceInfo() && null != inputInfo.getHdmiDeviceInfo().getDisplayName()) {
                lblStr = inputInfo.getHdmiDeviceInfo().getDisplayName();
            }
        }

        if (TextUtils.isEmpty(lblStr)) {
            lblStr = inputInfo.loadLabel(context);
        }
        if (inputInfo.getType() == TvInputInfo.TYPE_TUNER) {
            String regionID = RegionUtils.INSTANCE.getRegion();
            // Above O_MR1, regions es and ru read input_source_tv and all others read
            // input_source_channel. On O_MR1 and below, region in reads input_source_antenna and
            // all others read input_source_tv.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                if ("es".equals(regionID) || "ru".equals(regionID)) {
                    lblStr = context.getResources().getString(StringResourceIds.input_source_tv);
                } else {
                    lblStr = context.getResources().getString(StringResourceIds.input_source_channel);
                }
            } else {
                if ("in".equals(regionID)) {
                    lblStr = context.getResources().getString(StringResourceIds.input_source_antenna);
                } else {
                    lblStr = context.getResources().getString(StringResourceIds.input_source_tv);
                }
            }
        }


        return lblStr.toString();
    }


    /**
     * Sources 0 to 4 map to a TV, an AV and three HDMI drawable pairs. Any other number yields a
     * USB entry with id 1000 and icon 0, without looking up a label.
     */
    public static InputEntry getInputEntry(int source) {
        InputEntry entry = null;
        switch (source) {
            case (0):
                entry = new InputEntry(0, getInputLabel(0), R.drawable.input_tv_connect_india, R.drawable.input_tv_disconnect);
                break;
            case (1):
                entry = new InputEntry(1, getInputLabel(1), R.drawable.input_av_connect, R.drawable.input_av_diconnect);
                break;
            case (2):
                entry = new InputEntry(2, getInputLabel(2), R.drawable.input_hdmi_1_connect, R.drawable.input_hdmi_1_disconnect);
                break;
            case (3):
                entry = new InputEntry(3, getInputLabel(3), R.drawable.input_hdmi_2_connect, R.drawable.input_hdmi_2_disconnect);
                break;
            case (4):
                entry = new InputEntry(4, getInputLabel(4), R.drawable.input_hdmi_3_connect, R.drawable.input_hdmi_3_disconnect);
                break;
            default:
                entry = new InputEntry(1000, "USB", 0);
        }
        return entry;
    }

    public static Intent buildViewIntent(Context context, int source) {
        TvInputInfo inputInfo = TvManager.getInstance().getInputSource().getInputInfo(source);
        if (null != inputInfo) {
            Intent intent;
            // Passthrough inputs get a passthrough channel URI, tuners get the generic channel
            // table, and other inputs get their own channel list.
            if (inputInfo.isPassthroughInput()) {
                intent = new Intent(Intent.ACTION_VIEW, TvContract.buildChannelUriForPassthroughInput(inputInfo.getId()));
            } else if (inputInfo.getType() == TvInputInfo.TYPE_TUNER) {
                intent = new Intent(Intent.ACTION_VIEW, TvContract.Channels.CONTENT_URI);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, TvContract.buildChannelsUriForInput(inputInfo.getId()));
            }
            return intent;
        }
        return null;
    }

    public static final class InputEntry {
        public int id;
        public String label;
        public int iconRes;

        /**
         * disconnectIconRes is accepted but not stored, so entries from either constructor carry
         * only the connected icon.
         */
        public InputEntry(int sourceId, String label, int iconRes, int disconnectIconRes) {
            this.id = sourceId;
            this.label = label;
            this.iconRes = iconRes;
        }

        public InputEntry(int sourceId, String label, int iconRes) {
            this.id = sourceId;
            this.label = label;
            this.iconRes = iconRes;
        }
    }

}
