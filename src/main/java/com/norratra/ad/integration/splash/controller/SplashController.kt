package com.norratra.ad.integration.splash.controller

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.norratra.ad.common.video.VideoView2
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.init.AdListener

/**
 * The splash controller TMESplashAD hands its calls to: the host's views and settings, stored for
 * the network's adapter, and the fetch and show of one splash ad.
 */
interface SplashController {

    fun setAdListener(adListener: AdListener)

    fun setVideoView(videoView: VideoView2, fullScreenMode: Boolean)

    fun preLoad()

    fun setTags(tags: Map<String, String?>)

    fun reportNoUseSplashReason(reason: Int)

    fun setSkipView(skipView: View)

    fun setPureSkipView(pureSkipView: View)

    fun setAdLogoView(adLogoView: View)

    fun setPreloadView(preloadView: View)

    fun setFloatView(floatView: View)

    fun setVolumeIconMargin(topMargin: Int, leftMargin: Int)

    fun setVolumeIconEasterEggMargin(topMargin: Int, leftMargin: Int)

    fun setPlatFromMargin(topMargin: Int, leftMargin: Int)

    fun setSplashButtonGuideViewHeight(height: Int)

    fun setNeedUseCustomFloatViewPosition(need: Boolean)

    fun setNeedUseCustomDynamicFloatView(need: Boolean)

    fun setNeedSplashButtonGuideView(need: Boolean)

    /** Loads the ad without showing it. */
    fun fetchAdOnly()

    /** Loads the ad and shows it in the container as soon as it is loaded. */
    fun fetchAndShowIn(container: ViewGroup)

    fun showAd(container: ViewGroup)

    fun setFetchDelay(fetchDelay: Int)

    fun setLoadAdParams(params: LoadAdParams)

    /** The splash adapters take no layout of the host's ad-mark layer: ignored. */
    fun setAdLogoLayoutParams(adLogoViewLayoutParams: FrameLayout.LayoutParams) {}
}
