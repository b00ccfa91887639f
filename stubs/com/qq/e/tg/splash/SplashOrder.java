// Stand-in for the GDT Tangram splash SDK's splash order (com.qq.e.tg.splash.SplashOrder): the ad
// a splash fetch selected. No GDT service runs here, so no order is ever made by a fetch.
package com.qq.e.tg.splash;

import android.content.Context;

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

    /**
     * The order a host makes before a fetch, for its app id: no fetch fills it here (no GDT
     * service runs), so it names no ad, no product and no interactive form.
     */
    public SplashOrder(Context context, String appId) {
        this(null, null, null, false);
    }

    /** The kind of product a click leads to (SOI.AdProductType); 0 when there is no ad. */
    public int getSplashProductType() {
        return 0;
    }

    /** Whether the ad is a contract (reserved) one. */
    public boolean isContractAd() {
        return false;
    }

    /** The ad's interactive form (1000 and up are interactive); 0 when there is none. */
    public int getInteractiveAdType() {
        return 0;
    }

    /** The ad-mark text the ad asks for; null when there is no ad. */
    public String getAdIconText() {
        return null;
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
