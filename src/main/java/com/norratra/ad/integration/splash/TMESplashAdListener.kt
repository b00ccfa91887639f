package com.norratra.ad.integration.splash

import com.norratra.ad.base.annotation.PublicApi
import com.norratra.ad.operation.external.AdError

/**
 * 开屏广告的回调
 */
@PublicApi
interface TMESplashAdListener {

    /**
     *  广告获取成功
     */
    fun onADFetch(tmeSplashAdAsset: TMESplashAdAsset)

    /**
     *  广告的获取失败
     */
    fun onNoAD(error: AdError)

    /**
     * 广告展示
     */
    fun onADPresent()

    /**
     *  广告曝光
     */
    fun onADExposure()

    /**
     * 广告点击
     */
    fun onADClicked()

    /**
     *  广告Tick事件回调
     */
    fun onADTick(tick: Long)

    /**
     * 广告关闭
     */
    fun onADDismissed()

    /**
     * 用户点击跳过的时候
     */
    fun onADSkip()
}
