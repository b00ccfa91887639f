/*
 * Defines the contract that TMEMaskAd and its implementation share: preload, S2S request
 * parameters, showing into containers, release, and video control. The constructor values are
 * public vals, so subclasses and outside callers can read the context, slot id and listener.
 * Defaults declared here carry over to overriding classes.
 */
package com.norratra.ad.integration.maskad.impl

import android.content.Context
import android.webkit.ValueCallback
import android.widget.RelativeLayout

import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.maskad.TMEMaskAdCustomViewConfig
import com.norratra.ad.integration.maskad.TMEMaskAdListener
import com.norratra.ad.integration.maskad.TMEMaskType
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdContainer

/**
 * The listener passed in here is the one callbacks are meant for, and subclasses may wrap it, as
 * TMEMaskAd does with MaskAdListenerProxy.
 */
abstract class IMaskAd(val context: Context, val slotId: String, val listener: TMEMaskAdListener) {

    // 遮罩的预加载
    abstract fun preloadAd(loadAdParams: LoadAdParams? = null)
    abstract fun preloadAdByJson(json: String)
    /**
     * Returns a nullable String, so callers must handle a null result.
     */
    abstract fun getS2SRequestParams(count: Int,loadAdParams: LoadAdParams?): String?
    abstract fun setCustomViewConfig(config: TMEMaskAdCustomViewConfig)

    /**
     * TMEMaskAd maps a missing implementation to false.
     */
    abstract fun canShow():Boolean


    // 遮罩及关联native的渲染
    abstract fun showAd(maskContainer: TMENativeAdContainer, bannerContainer: TMENativeAdContainer? = null): Boolean
    // 遮罩动画封面的渲染
    abstract fun createBannerView(): RelativeLayout?

    // 遮罩物料的释放
    abstract fun release(type: TMEMaskType? = TMEMaskType.TYPE_MASK_MAIN)

    /**
     * May return null, for example when no implementation is present.
     */
    abstract fun getOriginNativeAsset(): TMENativeAdAsset?

    //遮罩动画反馈
    abstract fun feedbackClose(type: TMEMaskType? = TMEMaskType.TYPE_MASK_MAIN)

    abstract fun muteVideo(mute:Boolean)

    abstract fun pauseVideo()

    abstract fun resumeVideo()

    abstract fun setOnMuteVideo(callback: ValueCallback<Boolean>)

    /**
     * Takes no arguments and returns nothing, so any start signal goes through the listener.
     */
    abstract fun showMaskAnimStart()

}
