package com.norratra.ad.splash.impl;

import com.norratra.ad.integration.splash.TMESplashAdAsset;

/**
 * 开屏广告资源实现类
 */
public final class SplashAdAssetImpl implements TMESplashAdAsset {

    /** The network the splash ad came from (its adapter's "platform" param). */
    private String adPlatform = "";

    public void setAdPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
    }

    @Override
    public String getAdPlatform() {
        return adPlatform;
    }
}
