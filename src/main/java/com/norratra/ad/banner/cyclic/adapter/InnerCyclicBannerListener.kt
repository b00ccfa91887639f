package com.norratra.ad.banner.cyclic.adapter

import com.norratra.ad.integration.nativead.TMENativeAdAsset

/**
 * The banner widget's own hooks into its adapter: a page click the host takes over (the click is
 * then not handed to the ad), and the page indicator shown or hidden as the ads change.
 */
interface InnerCyclicBannerListener {
    fun shouldIntercept(innerAsset: TMENativeAdAsset): Boolean

    fun onIndicatorShow()

    fun onIndicatorHide()
}
