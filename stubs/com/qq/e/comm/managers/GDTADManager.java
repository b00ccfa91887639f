// Stand-in for the GDT (Tencent Guangdiantong) ad SDK's manager, com.qq.e.comm.managers.GDTADManager.
// The ad network is an outside service: init only records the app context and id; no ad is served.
package com.qq.e.comm.managers;

import android.content.Context;
import com.qq.e.comm.managers.setting.SM;
import org.json.JSONObject;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    private volatile Context appContext;
    private volatile String appId;
    private final SM sm = new SM();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean initWith(Context context, String appId) {
        this.appContext = context == null ? null : context.getApplicationContext();
        this.appId = appId;
        return this.appContext != null;
    }

    public SM getSm() {
        return sm;
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * The network's experiment info for a placement ({"exp_id": [...]}); the stand-in runs no
     * experiments, so there is none (null).
     */
    public JSONObject generateExpInfo(String placementId, int type, Object extra) {
        return null;
    }

}
