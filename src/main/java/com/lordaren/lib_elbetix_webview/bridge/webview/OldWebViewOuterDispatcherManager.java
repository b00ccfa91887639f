/*
 * Holds one process-wide Class that WebBridgeOldWebViewDispatcher instantiates reflectively as its
 * external bridge handler; it must be set before dispatchers are constructed.
 */
package com.lordaren.lib_elbetix_webview.bridge.webview;

public class OldWebViewOuterDispatcherManager {

    private static Class sIOldWebViewBridgeDispatcherClass;

    public static Class getDispatcherClass() {
        return sIOldWebViewBridgeDispatcherClass;
    }

    public static void setDispatcherClass(Class cls) {
        sIOldWebViewBridgeDispatcherClass = cls;
    }
}
