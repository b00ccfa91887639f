// Stand-in for the GDT Tangram splash SDK's splash order (com.qq.e.tg.splash.SplashOrder): the ad
// a splash fetch selected. No GDT service runs here, so no order is ever made by a fetch.
package com.qq.e.tg.splash;

import org.json.JSONObject;

public class SplashOrder {
    private final String cl;
    private final String adJson;
    private final JSONObject passThroughData;
    private final boolean realPreViewOrder;

    public SplashOrder(String cl, String adJson, JSONObject passThroughData, boolean realPreViewOrder) {
        this.cl = cl;
        this.adJson = adJson;
        this.passThroughData = passThroughData;
        this.realPreViewOrder = realPreViewOrder;
    }

    /** The ad's id. */
    public String getCl() {
        return cl;
    }

    public String getAdJson() {
        return adJson;
    }

    /** Data the ad server passes through to the host. */
    public JSONObject getPassThroughData() {
        return passThroughData;
    }

    public boolean isRealPreViewOrder() {
        return realPreViewOrder;
    }
}
