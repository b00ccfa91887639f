/*
 * Loads a position's banner ads, either from the network through TMENativeAD or from the locally
 * cached server answer parsed by TMES2SNativeAd. The last list is kept in adList, and showAd
 * builds the widget from it. A load must succeed before showAd, which otherwise reports an error
 * to the listener. The host's later calls (hide, show, duration, config, configuration change)
 * reach only a widget that is shown, so they do nothing before showAd or after release.
 */
package com.norratra.ad.module.cyclicbanner.impl

import android.content.Context
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.norratra.ad.TMEAds
import com.norratra.ad.common.log.Logger
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.cyclicbanner.TMECyclicBannerADListener
import com.norratra.ad.integration.cyclicbanner.TMECyclicBannerAdConfig
import com.norratra.ad.integration.cyclicbanner.impl.ICyclicBannerADListener
import com.norratra.ad.integration.cyclicbanner.impl.TMECyclicBannerWidget
import com.norratra.ad.integration.nativead.TMENativeAD
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener
import com.norratra.ad.integration.nativead.TMES2SNativeAd
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.operation.external.AdError

/**
 * The cyclic banner of [com.norratra.ad.integration.cyclicbanner.TMECyclicBannerAD]: its ads are
 * a native load of the position (or the position's locally cached ads), shown in the host's
 * container as a [TMECyclicBannerWidget], which the host's show, hide and turning calls reach.
 */
class CyclicBannerADImpl(
    private val context: Context,
    private val posId: String,
    private val listener: TMECyclicBannerADListener
) : ICyclicBannerADListener {

    /**
     * Holds the host's last custom config, or the defaults until setCustomConfig is called. Every
     * widget that showAd builds gets it.
     */
    private var config = TMECyclicBannerAdConfig()
    /**
     * The ads the next showAd shows. Each successful load replaces the list, and release empties
     * it.
     */
    private var adList: List<TMENativeAdAsset> = emptyList()
    private var widget: TMECyclicBannerWidget? = null

    override fun getLocalCacheAds(params: LoadAdParams?) {
        // The cached answer is parsed on the callback's thread, and a null or empty answer skips
        // the parse. Both outcomes reach the listener on the main thread.
        TMEAds.getLocalCacheAds(posId, ValueCallback { cached ->
            val ads = if (cached.isNullOrEmpty()) null else TMES2SNativeAd(context, posId).parseS2SData(cached)
            ViewUtils.runOnMainThread(Runnable {
                // A parse that yields no ad counts the same as having no cached answer at all.
                if (ads.isNullOrEmpty()) {
                    listener.onAdError("no local cache ad of $posId")
                } else {
                    adList = ads
                    // The second argument is true here and false for a network load, so the
                    // listener can tell the two sources apart.
                    listener.onAdLoaded(ads, true)
                }
            })
        })
    }

    override fun loadAd(count: Int, params: LoadAdParams?) {
        TMENativeAD(context, posId, object : TMENativeAdListener {
            override fun onAdLoaded(adList: List<TMENativeAdAsset>) {
                // Replaces the list the next showAd builds from. A widget already shown is not
                // rebuilt here.
                this@CyclicBannerADImpl.adList = adList
                listener.onAdLoaded(adList, false)
            }

            override fun onAdError(error: AdError) {
                listener.onAdError(error.errorMsg)
            }
        }).loadAd(count, params)
    }

    /** The host closed the related ad its banner click showed: the banner turns again. */
    override fun onCloseRelatedAd() {
        widget?.resumeViewPagerDuration()
    }

    /** The banner is made again for the new screen size, at the same ad. */
    override fun onConfigurationChanged() {
        widget?.resetAdapter(config, restoreToLastPosition = true)
    }

    override fun onHide() {
        widget?.onPause()
    }

    override fun onShow(showType: Int) {
        widget?.onShow(showType)
    }

    override fun release() {
        // Releases the widget and drops the ads, so a showAd after release reports that no ad is
        // loaded until a new load succeeds.
        widget?.release()
        widget = null
        adList = emptyList()
    }

    override fun setCustomConfig(config: TMECyclicBannerAdConfig) {
        this.config = config
        // A shown widget takes the new config at once. Without one, the config is only kept for
        // showAd.
        widget?.resetAdapter(config)
    }

    override fun setViewPagerDuration(duration: Long) {
        widget?.setViewPagerDuration(duration)
    }

    override fun showAd(container: ViewGroup) {
        if (adList.isEmpty()) {
            Logger.warn(TAG, "showAd, no ad of $posId loaded")
            listener.onAdError("no ad of $posId loaded")
            return
        }
        // A widget from an earlier showAd is released before its replacement is built, so only the
        // newest one stays tied to this banner.
        widget?.release()
        val bannerWidget = TMECyclicBannerWidget(context, adList, listener)
        bannerWidget.resetAdapter(config)
        // The container is cleared first, so the banner fills it alone at full width and height.
        container.removeAllViews()
        container.addView(
            bannerWidget,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // The widget is kept only once it is in the container, so the host's later calls reach the
        // one that is shown.
        widget = bannerWidget
    }

    companion object {
        private const val TAG = "CyclicBannerADImpl"
    }
}
