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

    /**
     * The URL a web view loads: in debug, with a TDE id set, the id is added to the query as
     * "_tde_id" (before any '#'), so the page runs in that test environment; else url as given.
     */
    public static String injectProxy(String url) {
        String id = tdeId;
        if (!isDebug || url == null || id == null || id.isEmpty()) {
            return url;
        }
        String fragment = "";
        int fragmentPos = url.indexOf('#');
        if (fragmentPos > -1) {
            fragment = url.substring(fragmentPos);
            url = url.substring(0, fragmentPos);
        }
        return url + (url.contains("?") ? "&" : "?") + "_tde_id=" + id + fragment;
    }
}
