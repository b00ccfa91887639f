package reflect;

/**
 * A class and, once made, its instance (the target): calls go to the target through
 * {@link ReflectHelper}, or to the class's static methods while there is none. Each call's result
 * is a proxy of its own.
 */
public final class ClassProxy {

    private final Class<?> type;
    private Object target;

    public ClassProxy(Class<?> type) {
        this.type = type;
    }

    /** The instance, null until {@link #newInstance} made it. */
    public Object target() {
        return target;
    }

    /** Makes the target with the constructor that takes these arguments. */
    public ClassProxy newInstance(Object... args) throws ReflectiveOperationException {
        target = ReflectHelper.on(type).create(args).get();
        return this;
    }

    /** Calls the method of that name on the target (a static one while there is no target). */
    public ClassProxy call(String name, Object... args) throws ReflectiveOperationException {
        Object result = (target == null ? ReflectHelper.on(type) : ReflectHelper.of(target)).call(name, args).get();
        ClassProxy proxy = new ClassProxy(result == null ? Object.class : result.getClass());
        proxy.target = result;
        return proxy;
    }
}
