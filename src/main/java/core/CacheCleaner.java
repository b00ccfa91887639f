package core;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The gatherer's core: the config it was started with, and one instance of each class asked for
 * (made with its no-argument constructor on first use).
 */
public final class CacheCleaner {

    public static volatile base.NovelReaderPageLoader config;
    private static final ConcurrentHashMap<Class<?>, Object> instances = new ConcurrentHashMap<>();

    private CacheCleaner() {
    }

    public static void init(base.NovelReaderPageLoader config) {
        CacheCleaner.config = config;
    }

    public static <T> T getInstance(Class<T> clazz) {
        return clazz.cast(instances.computeIfAbsent(clazz, CacheCleaner::newInstance));
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + clazz.getName(), e);
        }
    }
}
