/*
 * Keeps one static map from integer ids to promise handlers. Callers register a handler under an
 * id, fetch it later, then unregister it.
 */
package app.callback.registry;

import evvivo.module.StringPromiseHandler;

import java.util.concurrent.ConcurrentHashMap;

public class CallbackRegistry {
    public static ConcurrentHashMap<Integer, StringPromiseHandler> callbacks = new ConcurrentHashMap<>();

    public static StringPromiseHandler getCallback(int callbackId) {
        // Returns null when nothing is registered under this id.
        return callbacks.get(callbackId);
    }

    public static void registerCallback(int callbackId, StringPromiseHandler callback) {
        // Replaces any handler already stored for this id.
        callbacks.put(callbackId, callback);
    }

    public static void unregisterCallback(int callbackId) {
        callbacks.remove(callbackId);
    }
}
