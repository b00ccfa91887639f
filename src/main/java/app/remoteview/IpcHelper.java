/*
 * Exposes a static listener-registration hook whose body takes no action.
 */
package app.remoteview;

public final class IpcHelper {
    // 空实现，不做任何处理
    public static void registerListener(IpcListener listener) {
    }
}
