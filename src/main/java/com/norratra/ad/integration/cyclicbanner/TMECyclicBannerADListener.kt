/*
 * The callback contract through which a cyclic banner reports loading, user interaction and paging
 * events back to its host.
 */
package com.norratra.ad.integration.cyclicbanner

import com.norratra.ad.integration.nativead.TMENativeAdAsset

interface TMECyclicBannerADListener {
    fun onAdError(errorMsg: String)

    fun onAdClick()

    fun onCloseAd(tmeNativeAdAsset: TMENativeAdAsset)

    fun showRelatedAd(tmeNativeAdAsset: TMENativeAdAsset)

    fun onAdLoaded(list: List<TMENativeAdAsset>, fromLocal: Boolean)

    fun onPageSelected(index: Int, tmeNativeAdAsset: TMENativeAdAsset)

    fun onVideoVolumeChanged(videoMute: Boolean)

    /**
     * This is the only callback with a default empty body, so implementers may leave it out, and
     * its asset may be null.
     */
    fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int, tmeNativeAdAsset: TMENativeAdAsset?) {}
}
