/*
 * Callbacks a host implements to follow one splash ad through fetch, presentation, exposure,
 * countdown ticks in milliseconds, skip, click, dismissal, or failure with an AdError.
 */
package com.norratra.ad.external.splash

import com.norratra.ad.operation.external.AdError

interface SplashAdListener {
    /**
     * 广告被点击
     */
    fun onAdClicked()

    /**
     * 广告展示
     */
    fun onAdFetch()

    /**
     * 广告展示成功,该回调通知开发者可以从本次拉取的广告数据ListJsonObject取出需要的数据
     */
    fun onAdPresent()

    /**
     * 广告曝光
     */
    fun onAdExposure()

    /**
     * 广告被跳过
     */
    fun onAdSkip()

    /**
     * 开屏广告倒计时,毫秒
     */
    fun onAdTick(milliSeconds: Int)
    /**
     * 广告消失，包括“跳过”、“点击”浏览器关闭、轮播结束
     */
    fun onAdDismissed()

    /**
     * 广告加载失败或无广告拉取到
     */
    fun onNoAd(error: AdError)
}
