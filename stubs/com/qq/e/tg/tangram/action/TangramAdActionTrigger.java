// Stand-in for the GDT Tangram SDK's ad action entry (what TangramAdManager.getAdActionTrigger
// answers): the apps its ads had downloaded. No GDT service runs here, so it never downloads
// one and knows of none.
package com.qq.e.tg.tangram.action;

import android.util.Pair;

import com.qq.e.tg.download.data.MediaCustomDownloaderCallBackInfo;

public class TangramAdActionTrigger {
    /** The download info of the app named (by package or ad position); null: no such download. */
    public MediaCustomDownloaderCallBackInfo getApkInfo(String name) {
        return null;
    }

    /** The device's TAID and OAID, which the started SDK reads; none here. */
    public Pair<String, String> getTaidAndOaid() {
        return new Pair<>(null, null);
    }
}
