package com.norratra.ad.splash.impl;

import com.norratra.ad.integration.splash.TMESplashAdAsset;

/**
 * 开屏广告资源实现类
 */
public final class SplashAdAssetImpl implements TMESplashAdAsset {
}
