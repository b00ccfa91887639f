package reflect;

import java.lang.reflect.Field;

/**
 * Reads and writes one static field of a class, private ones included.
 */
public class MemberAccessor<T> {
    private final Field field;

    public MemberAccessor(Class<?> claxx, String name) throws NoSuchFieldException {
        field = claxx.getDeclaredField(name);
        field.setAccessible(true);
    }

    @SuppressWarnings("unchecked")
    public T get() throws IllegalAccessException {
        return (T) field.get(null);
    }

    /** Returns true once the value is written. */
    public boolean set(Object value) throws IllegalAccessException {
        field.set(null, value);
        return true;
    }
}
