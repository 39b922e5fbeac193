package mitv.common;

import mitv.tv.SourceManager;

/**
 * Stand-in for the vendor TV platform's configuration service, which only exists on the vendor's
 * devices. The sources the device is built with are the ids a test or a run sets in the system
 * property "mitv.tv.all_sources" (comma separated); null when unset.
 */
public class ConfigurationManager {
    private static final ConfigurationManager instance = new ConfigurationManager();

    public static ConfigurationManager getInstance() {
        return instance;
    }

    public int[] queryAllSources() {
        return SourceManager.readSources("mitv.tv.all_sources");
    }
}
