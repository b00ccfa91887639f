/*
 * Sets up the gatherer components from a GathererConfig. init validates the config and maps its
 * public type number to an internal id through typeIds. It then hands the context, cache path,
 * tag, an enable check and the object cache to collector.CacheStatsTracker, initialises
 * core.CacheCleaner, registers a service binding and initialises the manager singleton. The static
 * accessors delegate to those same components, so init is expected to run before getInstance,
 * getService or the flag-map calls.
 */
package gatherer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import core.ImageRotationUtil;

public class Gatherer {

    /**
     * Maps a public type number to an internal id; only keys 1 through 5 pass init, and any other
     * type is rejected.
     */
    public static final Map<Integer, Integer> typeIds = new HashMap<>();

    public static final ImageRotationUtil logger;

    static {
        typeIds.put(3, 105498);
        typeIds.put(1, 108298);
        typeIds.put(2, 108308);
        typeIds.put(4, 105548);
        typeIds.put(5, 108388);
        logger = logging.NovelReaderPageLoader.getLogger();
    }

    public static void init(final GathererConfig config, final EnableChecker checker)
            throws IllegalArgumentException {
        if (config == null) {
            throw new IllegalArgumentException("please input valid config, current value is null");
        } else if (typeIds.get(config.getType()) == null) {
            throw new IllegalArgumentException("please input valid type");
        }

        collector.CacheStatsTracker.init(config.getContext(), config.getCachePath(),
                typeIds.get(config.getType()), config.getTagName(),
                new collector.NovelReaderPageLoader() {
                    @Override
                    public boolean isEnabled() {
                        return checker.isEnabled();
                    }
                }, config.getObjectCache());
        core.CacheCleaner.init(config);
        ServiceRegistry.bind(api.CacheStatsTracker.class, impl.AppRuntime.class);//注册
        manager.NovelReaderPageLoader.getInstance().init(config, true);
    }

    public static <T> T getInstance(Class<T> clazz) {
        return core.CacheCleaner.getInstance(clazz);
    }

    public static <T> T getService(Class<T> clazz) {
        return ServiceRegistry.resolve(clazz);
    }

    public static void setFlagMap(ConcurrentHashMap<Integer, Boolean> map) {
        manager.NovelReaderPageLoader.getInstance().setFlagMap(map);
    }

    public static void clearFlagMap(ConcurrentHashMap<Integer, Boolean> except) {
        manager.NovelReaderPageLoader.getInstance().clearFlagMap(except);
    }

    public static void setObjectCache(ConcurrentHashMap<Integer, Object> map) {
        collector.CacheStatsTracker.setObjectCache(map);
    }
}
