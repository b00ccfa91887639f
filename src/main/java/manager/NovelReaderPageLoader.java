/*
 * Holds one shared flag map and start state: init stores the config and takes over its map,
 * setFlagMap swaps in another map, and clearFlagMap resets the current map in place.
 */
package manager;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The gatherer's flags: the config's flag map from init, which setFlagMap replaces and clearFlagMap
 * empties but for the given entries.
 */
public final class NovelReaderPageLoader {

    private static final NovelReaderPageLoader INSTANCE = new NovelReaderPageLoader();

    public volatile base.NovelReaderPageLoader config;
    public volatile boolean started;
    public volatile ConcurrentHashMap<Integer, Boolean> flagMap = new ConcurrentHashMap<>();

    private NovelReaderPageLoader() {
    }

    public static NovelReaderPageLoader getInstance() {
        return INSTANCE;
    }

    public void init(base.NovelReaderPageLoader config, boolean started) {
        this.config = config;
        this.started = started;
        if (config.flagMap != null) {
            // The config's map is shared, not copied, so later clears also change config.flagMap.
            flagMap = config.flagMap;
        }
    }

    public void setFlagMap(ConcurrentHashMap<Integer, Boolean> map) {
        flagMap = map;
    }

    public void clearFlagMap(ConcurrentHashMap<Integer, Boolean> except) {
        // Read once so the clear and the refill hit the same map even if setFlagMap swaps it
        // meanwhile; a null except just empties it.
        ConcurrentHashMap<Integer, Boolean> flags = flagMap;
        flags.clear();
        if (except != null) {
            flags.putAll(except);
        }
    }
}
