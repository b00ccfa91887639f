/*
 * Exposes one shared registry instance through static bind and resolve, which use the inherited
 * register and getService; wrapService returns each service unchanged.
 */
package gatherer;

public class ServiceRegistry extends base.CacheStatsTracker {

    public static final ServiceRegistry instance = new ServiceRegistry();

    @Override
    public Object wrapService(Class<?> type, Object service) {
        return service;
    }

    public static <T> T resolve(Class<T> clazz) {
        return instance.getService(clazz);
    }

    public static <T> void bind(Class<T> clazz, Class<?> target) {
        instance.register(clazz, target);
    }
}
