// Stand-in for the GDT Tangram SDK's manager (com.qq.e.tg.tangram.TangramAdManager): the one
// instance through which the host reaches the SDK's ad actions (downloads of advertised apps).
package com.qq.e.tg.tangram;

import com.qq.e.tg.tangram.action.TangramAdActionTrigger;

public final class TangramAdManager {
    private static final TangramAdManager INSTANCE = new TangramAdManager();

    private final TangramAdActionTrigger adActionTrigger = new TangramAdActionTrigger();

    private TangramAdManager() {
    }

    public static TangramAdManager getInstance() {
        return INSTANCE;
    }

    public TangramAdActionTrigger getAdActionTrigger() {
        return adActionTrigger;
    }
}
