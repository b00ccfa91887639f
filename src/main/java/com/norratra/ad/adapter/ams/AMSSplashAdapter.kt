package com.norratra.ad.adapter.ams

import android.content.Context
import android.os.SystemClock
import android.view.ViewGroup
import com.qq.e.comm.util.AdError
import com.qq.e.tg.splash.SplashOrder
import com.qq.e.tg.splash.TGSplashAD
import com.qq.e.tg.splash.TGSplashAdListenerV2
import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.init.Params
import com.norratra.ad.log.Logger2

/**
 * The AMS (GDT Tangram) splash of the operation splash: fetches a splash order for its app and
 * position through the Tangram splash SDK, keeps the order it got, and shows it when chosen.
 */
class AMSSplashAdapter(context: Context, entry: AdNetworkEntry, params: Params) : AdAdapter(context, entry, params) {

    /** The order of the last fetch; null until one arrived. */
    @Volatile
    var splashOrder: SplashOrder? = null
        private set

    /** How long (ms) the last fetch took to answer. */
    var fetchTime = 0L
        private set

    private var fetchDelay = 0
    private var fetchStart = 0L
    private var fetchAdTimestamp = 0L
    private var tags: MutableMap<String, String> = HashMap()
    private var tgListener: TGSplashAdListenerV2? = null
    private var tgSplash: TGSplashAD? = null

    /** Passes the SDK's callbacks on, keeping the order and the fetch time. */
    private val listener = object : TGSplashAdListenerV2 {
        override fun onADClicked() { tgListener?.onADClicked() }
        override fun onADDismissed() { tgListener?.onADDismissed() }
        override fun onADExposure() { tgListener?.onADExposure() }
        override fun onADFetch() {
            fetchTime = SystemClock.elapsedRealtime() - fetchStart
            tgListener?.onADFetch()
        }
        override fun onADFetchWithResult(order: SplashOrder?) {
            splashOrder = order
            tgListener?.onADFetchWithResult(order)
        }
        override fun onADPresent() { tgListener?.onADPresent() }
        override fun onADSkip() { tgListener?.onADSkip() }
        override fun onADTick(millisLeft: Long) { tgListener?.onADTick(millisLeft) }
        override fun onNoAD(error: AdError?) {
            fetchTime = SystemClock.elapsedRealtime() - fetchStart
            tgListener?.onNoAD(error)
        }
    }

    fun setTgSplashAdListener(listener: TGSplashAdListenerV2) {
        tgListener = listener
    }

    fun setFetchDelay(fetchDelay: Int) {
        this.fetchDelay = fetchDelay
        tgSplash?.setFetchDelay(fetchDelay)
    }

    fun setFetchAdTimestamp(timestamp: Long) {
        fetchAdTimestamp = timestamp
    }

    fun setTags(tags: MutableMap<String, String>) {
        this.tags = tags
    }

    /** Builds the SDK's splash ahead of the fetch, so that the fetch starts sooner. */
    fun preCreateTgSplash() {
        if (tgSplash == null) {
            tgSplash = TGSplashAD(context, adnEntry.appId, adnEntry.placementId, listener, fetchDelay)
        }
    }

    fun fetchAdOnly() {
        preCreateTgSplash()
        splashOrder = null
        fetchStart = SystemClock.elapsedRealtime()
        Logger2.debug(TAG, "fetchAdOnly pos:${adnEntry.placementId} delay:$fetchDelay")
        tgSplash?.fetchAdOnly()
    }

    fun triggerShowAd(container: ViewGroup, extras: HashMap<String, Any?>?) {
        tgSplash?.showAd(container)
    }

    /** Lays out the fetched order's views (the SDK shows its own). */
    fun setViewsOnADFetch() {
        Logger2.debug(TAG, "setViewsOnADFetch ${splashOrder?.cl}")
    }

    /** Shows the reward prompt of a rewarded splash: the coins to be had. */
    fun showRewardPromptAreaView(coin: Int) {
        Logger2.info(TAG, "showRewardPromptAreaView coin:$coin")
    }

    /** Reports the time cost of a step of the AMS fetch (type) and its outcome (code). */
    fun reportCost(type: Int, code: Int) {
        Logger2.debug(TAG, "reportCost type:$type code:$code cost:${SystemClock.elapsedRealtime() - fetchStart}")
    }

    fun reportLinkEvent(reportParam: TGSplashAD.ReportParams) {
        tgSplash?.reportLinkEvent(reportParam)
    }

    fun actionClick(clickPos: Int) {
        Logger2.debug(TAG, "actionClick $clickPos")
    }

    fun actionClose() {
        Logger2.debug(TAG, "actionClose")
    }

    companion object {
        private const val TAG = "AMSSplashAdapter"
    }
}
