/*
 * Drives one splash ad slot on top of BaseAdController. Callers set views, margins, flags and a
 * fetch delay. These are only kept in fields and reach the adapter in handleAdLoad, after
 * adapter.init(), so they must be set before fetching to have any effect. fetchAdOnly writes the
 * request timeout into params and calls doLoadAd2. fetchAndShowIn also records a container and a
 * flag so that handleLoadSuccess shows the ad there. Close and skip events are logged as stat
 * events.
 */
package com.norratra.ad.integration.splash.controller.impl

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.norratra.ad.adapter.common.SplashAdapter
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.stat.StatLogger
import com.norratra.ad.log.Logger2
import com.norratra.ad.common.AdType
import com.norratra.ad.init.error.AdException
import com.norratra.ad.controller.AdResponse
import com.norratra.ad.controller.BaseAdController
import com.norratra.ad.common.video.VideoView2
import com.norratra.ad.integration.splash.SplashAdapterFactory
import com.norratra.ad.integration.splash.SplashConst
import com.norratra.ad.integration.splash.controller.SplashController

internal class SplashControllerImpl(context: Context, slotId: String) :
    BaseAdController<SplashAdapter>(context, slotId), SplashController {

    val adType = AdType.SPLASH

    override fun getSlotType(): String = "splash"

    /**
     * Views are held here until handleAdLoad; a view left null is never passed to the adapter.
     */
    private var skipView: View? = null
    private var floatView: View? = null
    private var pureSkipView: View? = null
    private var preloadView: View? = null
    private var adLogoView: View? = null
    private var container: ViewGroup? = null

    /**
     * Set only by fetchAndShowIn; when false, a successful load does not show anything and the
     * caller must call showAd itself.
     */
    private var fetchAndShow = false
    /**
     * 0 means unset: fetchAdOnly replaces it with SPLASH_DEFAULT_TIMEOUT, so 5000 is used when no
     * delay was set.
     */
    private var fetchDelay = 0

    /**
     * Unlike the views, these margins and flags are always forwarded in handleAdLoad, with 0 or
     * false when never set.
     */
    private var volumeIconEasterEggLeftMargin: Int = 0
    private var volumeIconEasterEggTopMargin: Int = 0
    private var volumeIconLeftMargin: Int = 0
    private var volumeIconTopMargin: Int = 0
    private var platFromLeftMargin: Int = 0
    private var platFromTopMargin: Int = 0
    private var splashButtonGuideViewHeight: Int = 0
    private var needUseCustomFloatViewPosition: Boolean = false
    private var needUseCustomDynamicFloatView: Boolean = false
    private var needSplashButtonGuideView: Boolean = false

    override fun setVideoView(videoView: VideoView2, fullScreenMode: Boolean) {
        // Nothing to do
    }

    override fun handleLoadSuccess(adResponse: AdResponse) {
        Logger2.debug("${SplashConst.LOG_PREFIX}SplashControllerImpl", "onAdLoadSuccess, isFetchAndShow: $fetchAndShow")
        if (fetchAndShow) {
            container?.visibility = View.VISIBLE
            // The container is made visible before the ad is shown; if no container was recorded,
            // the method returns without showing.
            showAd(container ?: return)
        }
    }

    override fun handleAdException(adException: AdException) {
        Logger2.debug("${SplashConst.LOG_PREFIX}SplashControllerImpl", "onAdLoadFail: $adException")
    }

    override fun preLoad() {
        // 开屏接入没有预加载，请走开屏预加载接口
    }

    override fun setTags(tags: Map<String, String?>) {
    }

    override fun reportNoUseSplashReason(reason: Int) {
        // Dropped silently when no adapter exists yet.
        adapter?.reportNoUseSplashReason(reason)
    }

    override fun setSkipView(skipView: View) {
        this.skipView = skipView
    }

    override fun setPureSkipView(pureSkipView: View) {
        this.pureSkipView = pureSkipView
    }

    override fun setAdLogoView(adLogoView: View) {
        this.adLogoView = adLogoView
    }

    override fun setPreloadView(preloadView: View) {
        this.preloadView = preloadView
    }

    override fun setFloatView(floatView: View) {
        this.floatView = floatView
    }

    override fun setVolumeIconMargin(topMargin: Int, leftMargin: Int) {
        volumeIconTopMargin = topMargin
        volumeIconLeftMargin = leftMargin
    }

    override fun setVolumeIconEasterEggMargin(topMargin: Int, leftMargin: Int) {
        volumeIconEasterEggTopMargin = topMargin
        volumeIconEasterEggLeftMargin = leftMargin
    }

    override fun setPlatFromMargin(topMargin: Int, leftMargin: Int) {
        platFromTopMargin = topMargin
        platFromLeftMargin = leftMargin
    }

    override fun setSplashButtonGuideViewHeight(height: Int) {
        splashButtonGuideViewHeight = height
    }

    override fun setNeedUseCustomFloatViewPosition(need: Boolean) {
        needUseCustomFloatViewPosition = need
    }

    override fun setNeedUseCustomDynamicFloatView(need: Boolean) {
        needUseCustomDynamicFloatView = need
    }

    override fun setNeedSplashButtonGuideView(need: Boolean) {
        needSplashButtonGuideView = need
    }

    override fun createAdapter(entry: AdNetworkEntry): SplashAdapter? = SplashAdapterFactory.createSplashAdAdapter(
        context, entry, params
    )

    /**
     * init() runs before any setter so the adapter is ready to receive views and settings, and
     * fetchAdOnly comes last so all of them are in place when fetching starts.
     */
    override fun handleAdLoad(adapter: SplashAdapter) {
        adapter.init()

        // setALl views
        skipView?.let { adapter.setSkipView(it) }
        pureSkipView?.let { adapter.setPureSkipView(it) }
        adLogoView?.let { adapter.setAdLogoView(it) }
        preloadView?.let { adapter.setPreloadView(it) }
        floatView?.let { adapter.setFloatView(it) }

        // setALl others
        adapter.setNeedSplashButtonGuideView(needSplashButtonGuideView)
        adapter.setNeedUseCustomDynamicFloatView(needUseCustomDynamicFloatView)
        adapter.setNeedUseCustomFloatViewPosition(needUseCustomFloatViewPosition)
        adapter.setSplashButtonGuideViewHeight(splashButtonGuideViewHeight)
        adapter.setVolumeIconMargin(volumeIconTopMargin, volumeIconLeftMargin)
        adapter.setVolumeIconEasterEggMargin(volumeIconEasterEggTopMargin, volumeIconEasterEggLeftMargin)
        adapter.setPlatFromMargin(platFromTopMargin, platFromLeftMargin)

        // 设置联盟拉取广告超时时间，由于渲染时间耗时，因此会比原始的设置稍短
        // split resources to render
        val splitLoad = fetchDelay * 2 / 10
        val renderDelay = if (splitLoad >= 200) 200 else splitLoad
        var loadDelay = fetchDelay - renderDelay
        loadDelay = if (loadDelay > 0) loadDelay else 100
        Logger2.debug(
            "${SplashConst.LOG_PREFIX}SplashControllerImpl",
            "[handleAdLoad] transfer fetchDelay before = $fetchDelay, after = $loadDelay"
        )
        adapter.setFetchDelay(loadDelay)
        Logger2.debug("${SplashConst.LOG_PREFIX}SplashControllerImpl", "[handleAdLoad] fetchAdOnly start")

        adapter.fetchAdOnly()
    }

    override fun fetchAdOnly() {
        if (fetchDelay == 0) {
            fetchDelay = SplashConst.SPLASH_DEFAULT_TIMEOUT
        }
        // params get the full fetchDelay, while the adapter is given the reduced loadDelay in
        // handleAdLoad.
        params.putInt("ad_request_timeout", fetchDelay)
        doLoadAd2()
    }

    override fun fetchAndShowIn(container: ViewGroup) {
        this.container = container
        // The container and flag are stored before fetching so that handleLoadSuccess can find
        // them when the load succeeds.
        fetchAndShow = true
        fetchAdOnly()
    }

    override fun showAd(container: ViewGroup) {
        // The stat is logged even without an adapter, with a null network entry, and in that case
        // no show is triggered.
        StatLogger.logEvent("ad_show", params, adapter?.adnEntry)
        adapter?.triggerShowAd(container)
    }

    override fun setFetchDelay(fetchDelay: Int) {
        this.fetchDelay = fetchDelay
    }

    override fun onEvent(event: AdEvent) {
        // Codes match SplashAdEventType: 1 is dismissed and 4 is skip. Present and tick events are
        // not logged.
        when (event.type) {
            1 -> logStatEvent("ad_close")
            4 -> logStatEvent("ad_skip")
        }
    }

    fun logStatEvent(statEvent: String) {
        StatLogger.logEvent(statEvent, params, adapter?.adnEntry)
    }

    companion object
}
