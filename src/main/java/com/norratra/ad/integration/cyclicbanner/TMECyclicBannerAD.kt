/*
 * A thin public wrapper around a cyclic banner ad. Construction first checks that TMEAds reports
 * itself initialized. It then builds a CyclicBannerADImpl from the context, position id and
 * listener. Every public method passes its arguments unchanged to that one delegate and returns
 * nothing, so load results, errors and clicks reach the caller only through the listener.
 */
package com.norratra.ad.integration.cyclicbanner

import android.content.Context
import android.view.ViewGroup
import com.norratra.ad.TMEAds
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.common.log.Logger
import com.norratra.ad.integration.cyclicbanner.impl.ICyclicBannerADListener
import com.norratra.ad.module.cyclicbanner.impl.CyclicBannerADImpl

class TMECyclicBannerAD(
        context: Context,
        posId: String,
        listener: TMECyclicBannerADListener
) {
    companion object {
        const val TAG = "TMECyclicBannerAD"
    }


    private val cyclicBannerImpl: ICyclicBannerADListener

    /**
     * Fails fast with an IllegalStateException, after a debug log, when the SDK is not
     * initialized, so an instance never exists without its delegate.
     */
    init {
        if (!TMEAds.isInitialized()) {
            Logger.debug(TAG,"SDK has not initialized!!")
            throw IllegalStateException("SDK has not initialized!! Must initialize SDK first")
        }
        cyclicBannerImpl = CyclicBannerADImpl(context, posId, listener)
    }
    /**
     * A null params, the default, is handed on as null for the delegate to handle.
     */
    fun getLocalCacheAds(params: LoadAdParams? = null) {
        this.cyclicBannerImpl.getLocalCacheAds(params)
    }

    fun loadAd(count: Int, params: LoadAdParams? = null) {
        this.cyclicBannerImpl.loadAd(count, params)
    }

    fun onCloseRelatedAd() {
        this.cyclicBannerImpl.onCloseRelatedAd()
    }

    fun onConfigurationChanged() {
        this.cyclicBannerImpl.onConfigurationChanged()
    }

    fun onHide() {
        this.cyclicBannerImpl.onHide()
    }

    /**
     *  广告对用户可见时调用。
     *
     *  @param type show的类型，取值见 [ShowType]
     */
    fun onShow(type: Int = ShowType.TYPE_DEFAULT) {
        // Without an argument, type is TYPE_DEFAULT.
        this.cyclicBannerImpl.onShow(type)
    }

    /**
     *  释放资源
     */
    fun release() {
        this.cyclicBannerImpl.release()
    }

    fun setCustomConfig(config: TMECyclicBannerAdConfig) {
        this.cyclicBannerImpl.setCustomConfig(config)
    }

    /**
     *  设置banner轮播切换时长
     */
    fun setViewPagerDuration(duration: Long) {
        this.cyclicBannerImpl.setViewPagerDuration(duration)
    }

    fun showAd(container: ViewGroup) {
        this.cyclicBannerImpl.showAd(container)
    }


}
