package com.kwad.sdk.api;

/** Stand-in for the Kuaishou content SDK's loader (see README, stand-ins). */
public class KsLoadManager {
    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage();
    }
}
