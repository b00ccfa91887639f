// Stand-in for the Getui push SDK's GWS extension (com.igexin.push.extension.distribution.gws):
// written from this project's callers; not the vendor's code.
package com.igexin.push.extension.distribution.gws.service;

import android.content.Context;

/**
 * The GWS worker. Its init thread would connect to the Getui guard service; with no such service
 * here it only marks the worker started.
 */
public final class GwsLogic {

    private static final GwsLogic INSTANCE = new GwsLogic();

    public Context context;
    public volatile boolean started;
    public final Thread initThread = new Thread(() -> started = true, "gws-init");

    private GwsLogic() {
    }

    public static GwsLogic getInstance() {
        return INSTANCE;
    }
}
