package com.norratra.ad.integration.splash

import com.norratra.ad.base.annotation.PublicApi

/**
 * 开屏广告相关信息
 */
@PublicApi
interface TMESplashAdAsset {

    /**
     * 广告平台
     */
    fun getAdPlatform(): String
}
