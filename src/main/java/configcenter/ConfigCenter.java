package configcenter;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * The WNS configuration the server sends: one encoded config group per name. Each update puts
 * the received groups over the held ones and tells the observers, with a copy of the whole map.
 */
public final class ConfigCenter extends Observable {
    private static final ConfigCenter INSTANCE = new ConfigCenter();

    private final HashMap<String, byte[]> config = new HashMap<>();

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    /** A copy of the held groups; empty before the first update. */
    public synchronized HashMap<String, byte[]> getConfig() {
        return new HashMap<>(config);
    }

    /** Session-level groups are held like the others, until the next update replaces them. */
    public void updateConfig(Map<String, byte[]> groups, boolean isSessionLevel) {
        if (groups == null || groups.isEmpty()) {
            return;
        }
        HashMap<String, byte[]> snapshot;
        synchronized (this) {
            config.putAll(groups);
            snapshot = new HashMap<>(config);
        }
        setChanged();
        notifyObservers(snapshot);
    }
}
