package com.kwad.sdk.api;

/** Stand-in for the Kuaishou content SDK's entry (see README, stand-ins): it loads stand-in content pages. */
public final class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    private KsAdSDK() {
    }

    /** Starts the SDK with the app's config; the stand-in has nothing to start and answers started. */
    public static boolean init(android.content.Context context, SdkConfig config) {
        return true;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
