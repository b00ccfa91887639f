package com.lordaren.lib_elbetix_core.debug;

/**
 * The web views' debug switch: set at the container's start (elbetix.ElbeTixInitializer, from the
 * stored debug page choice in debug builds) and read when a web view is set up.
 */
public final class WebViewDebugManager {

    public static volatile boolean isDebug;
    /** The TDE test environment's id and token that the debug page sets for the pages it opens. */
    public static volatile String tdeId = "";
    public static volatile String tdeToken = "";

    private WebViewDebugManager() {
    }

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public static void setTdeId(String id) {
        tdeId = id;
    }

    public static void setTdeToken(String token) {
        tdeToken = token;
    }
}
