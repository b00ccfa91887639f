/*
 * Lazily creates one shared list of LoginListener objects, using double-checked locking on a
 * volatile field so concurrent first callers all receive the same list.
 */
package login.core;

import java.util.ArrayList;
import java.util.List;

import app.login2.LoginListener;

public class LoginListenerRegistry {
    public static volatile List<LoginListener> listeners;
    public static final Object lock = new Object();

    public static List<LoginListener> getListeners() {
        if (listeners == null) {
            synchronized(lock) {
                if (listeners == null) {
                    listeners = new ArrayList<>();
                }
            }
        }
        return listeners;
    }
}
