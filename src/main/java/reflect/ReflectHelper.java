package reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * A fluent reflection helper: wraps a class or an object, creates instances, calls methods and
 * reads or writes fields, including private ones. Each step wraps its result again.
 */
public final class ReflectHelper {

    /** The wrapped object, or the class itself when only a class is wrapped. */
    private final Object target;
    private final Class<?> type;
    private final boolean isClass;

    private ReflectHelper(Class<?> type) {
        this.target = type;
        this.type = type;
        this.isClass = true;
    }

    private ReflectHelper(Object target, Class<?> type) {
        this.target = target;
        this.type = type;
        this.isClass = false;
    }

    public static ReflectHelper on(Class<?> type) {
        return new ReflectHelper(type);
    }

    public static ReflectHelper forClass(String className) throws ClassNotFoundException {
        return new ReflectHelper(Class.forName(className));
    }

    public static ReflectHelper of(Object object) {
        return new ReflectHelper(object, object == null ? Object.class : object.getClass());
    }

    /** Creates an instance with the constructor that takes the given arguments. */
    public ReflectHelper create(Object... args) throws ReflectiveOperationException {
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (matches(constructor.getParameterTypes(), args)) {
                constructor.setAccessible(true);
                return of(constructor.newInstance(args));
            }
        }
        throw new NoSuchMethodException(type.getName() + ".<init>");
    }

    /** Calls the method of that name and arguments (static when a class is wrapped). */
    public ReflectHelper call(String name, Object... args) throws ReflectiveOperationException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && matches(method.getParameterTypes(), args)
                        && (!isClass || Modifier.isStatic(method.getModifiers()))) {
                    method.setAccessible(true);
                    final Object result = method.invoke(isClass ? null : target, args);
                    return result == null ? new ReflectHelper(null, Object.class) : of(result);
                }
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    /** Reads a field into a new wrapper. */
    public ReflectHelper field(String name) throws ReflectiveOperationException {
        final Object value = findField(name).get(isClass ? null : target);
        return value == null ? new ReflectHelper(null, Object.class) : of(value);
    }

    /** Writes a field and returns this wrapper. */
    public ReflectHelper setField(String name, Object value) throws ReflectiveOperationException {
        findField(name).set(isClass ? null : target, value);
        return this;
    }

    /** The wrapped object (the class when a class is wrapped). */
    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) target;
    }

    private Field findField(String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                final Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(type.getName() + "." + name);
    }

    private static boolean matches(Class<?>[] parameterTypes, Object[] args) {
        if (parameterTypes.length != args.length) {
            return false;
        }
        for (int i = 0; i < args.length; i++) {
            if (args[i] != null && !box(parameterTypes[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }
}
