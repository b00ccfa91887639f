package com.lordaren.lib_elbetix_core.debug;

/**
 * The web views' debug switch: set at the container's start (elbetix.ElbeTixInitializer, from the
 * stored debug page choice in debug builds) and read when a web view is set up.
 */
public final class WebViewDebugManager {

    public static volatile boolean isDebug;

    private WebViewDebugManager() {
    }

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }
}
