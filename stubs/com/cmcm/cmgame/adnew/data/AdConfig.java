// Stand-in for the CM game SDK (com.cmcm.cmgame): com.cmcm.cmgame.adnew.data.AdConfig, one ad slot's id and how many ads to load.
package com.cmcm.cmgame.adnew.data;

public class AdConfig {
    private final String adId;
    private final int loadCount;

    public AdConfig(String adId, int loadCount) {
        this.adId = adId;
        this.loadCount = loadCount;
    }

    public String getAdId() {
        return adId;
    }

    public int getLoadCount() {
        return loadCount;
    }
}
