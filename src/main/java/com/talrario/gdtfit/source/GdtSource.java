package com.talrario.gdtfit.source;

import com.cmcm.cmgame.adnew.source.AdSource;

/**
 * The GDT (优量汇) ad source of the game SDK, holding the GDT app id its loaders use.
 */
public class GdtSource extends AdSource {
    private final String appId;

    public GdtSource(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
