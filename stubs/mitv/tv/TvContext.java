package mitv.tv;

import android.os.SystemProperties;

/**
 * Stand-in for the vendor TV platform's entry point, which only exists on the vendor's devices.
 * It hands out the source service stand-in and an HDMI service whose CEC device names are what a
 * test or a run sets in the system properties "mitv.tv.cec_name.SOURCE" (empty when unset).
 */
public class TvContext {
    private static final TvContext instance = new TvContext();

    private final SourceManager sourceManager = new SourceManager();
    private final HdmiManager hdmiManager = new HdmiManager();

    public static TvContext getInstance() {
        return instance;
    }

    public SourceManager getSourceManager() {
        return sourceManager;
    }

    public HdmiManager getHdmiManager() {
        return hdmiManager;
    }

    public static class HdmiManager {
        public String getCecDeviceName(int source) {
            return SystemProperties.get("mitv.tv.cec_name." + source);
        }
    }
}
