package reflect;

import androidx.annotation.Nullable;

/**
 * Finds a class by its full name; null when there is no such class.
 */
public final class ClassLookup {
    private ClassLookup() {
    }

    @Nullable
    public static Class<?> find(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}
