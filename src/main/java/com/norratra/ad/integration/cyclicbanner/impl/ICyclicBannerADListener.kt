/*
 * Declares the calls a cyclic banner ad implementation must support: reading locally cached ads,
 * loading a given count of ads, showing into a ViewGroup, reacting to show, hide, close and
 * configuration changes, setting pager duration and custom config, and release.
 */
package com.norratra.ad.integration.cyclicbanner.impl

import android.view.ViewGroup
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.cyclicbanner.TMECyclicBannerAdConfig

public interface ICyclicBannerADListener {
    public fun getLocalCacheAds(params: LoadAdParams?)

    public fun loadAd(
        count: Int,
        params: LoadAdParams?
    )

    public fun onCloseRelatedAd()

    public fun onConfigurationChanged()

    public fun onHide()

    public fun onShow(showType: Int)

    public fun release()

    public fun setCustomConfig(config: TMECyclicBannerAdConfig)

    public fun setViewPagerDuration(duration: Long)

    public fun showAd(container: ViewGroup)
}
