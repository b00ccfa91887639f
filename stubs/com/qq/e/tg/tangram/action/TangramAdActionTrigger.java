// Stand-in for the GDT Tangram SDK's ad action entry (what TangramAdManager.getAdActionTrigger
// answers): the apps its ads had downloaded. No GDT service runs here, so it never downloads
// one and knows of none.
package com.qq.e.tg.tangram.action;

import android.content.Context;
import android.util.Pair;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import com.qq.e.tg.download.data.MediaCustomDownloaderCallBackInfo;

public class TangramAdActionTrigger {
    /** The download info of the app named (by package or ad position); null: no such download. */
    public MediaCustomDownloaderCallBackInfo getApkInfo(String name) {
        return null;
    }

    /** The apps downloaded through GDT's ads (each with its "packageName"); none here. */
    public List<JSONObject> getDownloadedApkList(Context context) {
        return new ArrayList<>();
    }

    /** The device's TAID and OAID, which the started SDK reads; none here. */
    public Pair<String, String> getTaidAndOaid() {
        return new Pair<>(null, null);
    }
}
