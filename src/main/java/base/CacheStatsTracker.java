package base;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A service registry: register binds a type to the class that serves it; getService makes that class
 * once (no-argument constructor), lets the subclass wrap it, and hands out the same object after.
 * An unbound type gives null.
 */
public abstract class CacheStatsTracker {

    private final ConcurrentHashMap<Class<?>, Class<?>> bindings = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();

    public abstract Object wrapService(Class<?> type, Object service);

    public <T> void register(Class<T> type, Class<?> target) {
        bindings.put(type, target);
        services.remove(type);
    }

    public <T> T getService(Class<T> type) {
        Class<?> target = bindings.get(type);
        if (target == null) {
            return null;
        }
        return type.cast(services.computeIfAbsent(type, t -> {
            try {
                return wrapService(t, target.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make " + target.getName(), e);
            }
        }));
    }
}
