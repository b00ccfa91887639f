package app.webbridge2;

import bridgelog.BridgeLogger;

/**
 * What a HostPage does when it has nothing of its own: the platform is the bridge config's, no
 * extend model is added, and no action is handled by the page itself.
 */
public final class HostPageDefaults {

    private static final String TAG = "HostPageDefaults";

    private HostPageDefaults() {
    }

    public static int getPlatform(HostPage page) {
        return WebBridgeConfig.getPlatform();
    }

    public static void onExtendModelAdd(HostPage page) {
    }

    /** The page handles no action by default: false lets the bridge's plugins answer it. */
    public static boolean handleAction(HostPage page, BridgeRequest request) {
        BridgeLogger.d(TAG, "handleAction: " + (request == null ? null : request.name));
        return false;
    }
}
