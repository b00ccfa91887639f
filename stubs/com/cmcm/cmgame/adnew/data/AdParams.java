// Stand-in for the CM game SDK (com.cmcm.cmgame): com.cmcm.cmgame.adnew.data.AdParams, where a shown ad goes.
package com.cmcm.cmgame.adnew.data;

import android.view.ViewGroup;

public class AdParams {
    private ViewGroup bannerContainer;

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    public void setBannerContainer(ViewGroup bannerContainer) {
        this.bannerContainer = bannerContainer;
    }
}
