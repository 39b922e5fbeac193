package mitv.tv;

import android.os.SystemProperties;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the vendor TV platform's input source service, which only exists on the vendor's
 * devices. The connected sources are the ids a test or a run sets in the system property
 * "mitv.tv.connected_sources" (comma separated; null when unset). The platform's plug and unplug
 * events reach the listeners through {@link #notifySourceChanged}, which a test calls after
 * changing that property.
 */
public class SourceManager {

    public interface OnSourceChangeListener {
        boolean onCurrentSourceChanged(int source);

        boolean onSourceConnected(int source);

        boolean onSourceRemoved(int source);

        boolean onSourceSignalStable(int source, boolean stable);

        boolean onFirstFrameStable(int source, boolean stable);
    }

    private final List<OnSourceChangeListener> listeners = new CopyOnWriteArrayList<>();

    public boolean addSourceStatusListener(OnSourceChangeListener listener) {
        return listeners.add(listener);
    }

    public boolean removeSourceStatusListener(OnSourceChangeListener listener) {
        return listeners.remove(listener);
    }

    public int[] getConnectedSourceList() {
        return readSources("mitv.tv.connected_sources");
    }

    /** The platform side: a source was plugged in (connected) or out. */
    public void notifySourceChanged(int source, boolean connected) {
        for (OnSourceChangeListener listener : listeners) {
            if (connected) {
                listener.onSourceConnected(source);
            } else {
                listener.onSourceRemoved(source);
            }
        }
    }

    /** The comma separated source ids in a system property; null when it is unset. */
    public static int[] readSources(String property) {
        String value = SystemProperties.get(property);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String[] parts = value.split(",");
        int[] sources = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            sources[i] = Integer.parseInt(parts[i].trim());
        }
        return sources;
    }
}
