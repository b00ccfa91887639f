package webcore;

import android.content.Context;

/**
 * The web core's settings, set once by app.webview2.WebViewInitializer: the context that pooled
 * web views are built on and the user agent suffix that each web view's settings get.
 */
public final class AppContextProvider {

    private static volatile Context context;
    private static volatile String userAgent = "";
    private static volatile boolean cacheEnabled;
    private static volatile boolean fileAccessEnabled;
    private static volatile int maxCacheSize;
    private static volatile boolean useWideViewPort;
    private static volatile int mixedContentMode;

    private AppContextProvider() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context value) {
        context = value;
    }

    /** Never null: "" until a user agent is set. */
    public static String getUserAgent() {
        return userAgent;
    }

    public static void setUserAgent(String value) {
        userAgent = value == null ? "" : value;
    }

    public static void setCacheEnabled(boolean value) {
        cacheEnabled = value;
    }

    public static void setFileAccessEnabled(boolean value) {
        fileAccessEnabled = value;
    }

    public static void setMaxCacheSize(int value) {
        maxCacheSize = value;
    }

    public static void setUseWideViewPort(boolean value) {
        useWideViewPort = value;
    }

    public static void setMixedContentMode(int value) {
        mixedContentMode = value;
    }
}
