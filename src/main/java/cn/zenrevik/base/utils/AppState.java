package cn.zenrevik.base.utils;

/** What the screens report of the app's state: a screen of it is in front; the system is short of memory. */
public final class AppState {
    public static volatile boolean inForeground;
    public static volatile boolean isLowMemory;

    private AppState() {
    }
}
