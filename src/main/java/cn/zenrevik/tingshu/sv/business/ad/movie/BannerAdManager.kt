/*
 * Decides when to request banner ads for a paged item feed and which position each ad is tied to,
 * then supplies a view for the ad stored at the current position. Position changes go through
 * onCurrentItemChanged, which moves requestAdIndex and calls loadAd. loadAd either inserts a
 * queued asset that is still valid or asks BannerAdDelegate to load one, and the result returns
 * through onAdLoaded2. insertAd picks a slot with computeInsertPosition and stores the asset in
 * the delegate and in AdCache. takeBannerView later wraps it in MovieBannerAdView. Methods that
 * depend on position return early until setBridge has supplied a bridge.
 */
package cn.zenrevik.tingshu.sv.business.ad.movie

import app.movie.api.AdBridge2
import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.ad.BaseNativeAdDelegate
import app.ads.AdCache
import app.ads.BannerAdDelegate
import cn.zenrevik.tingshu.sv.business.ad.movie.adfree.AdFreeModeManager
import cn.zenrevik.tingshu.sv.business.ad.movie.ui.MovieBannerAdView
import cn.zenrevik.tingshu.sv.component.service.ad.IMovieDetailExternalAd
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils
import com.tencent.base.Global
import com.tencent.component.utils.LogUtil
import com.norratra.ad.TMEAds
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import app.config.ConfigMap

class BannerAdManager : IMovieDetailExternalAd, BaseNativeAdDelegate.NativeAdCallback {
    /**
     * Position that triggers loadAd once reached. After each placement it is set to lastAdIndex +
     * adInterval - preloadCount, so the request starts preloadCount items before the next slot;
     * for example, ad at 10 with interval 5 and preload 2 gives 13.
     */
    private var requestAdIndex = 0

    private var insertIndex = 0
    /**
     * Written by onCatalogSelected and consumed once by the next onCurrentItemChanged, which
     * clears it and resets ad state.
     */
    @Volatile
    private var catalogSelected = false

    /**
     * Deferring construction matters because posId is declared below and is not yet assigned while
     * the earlier initializers run; the first access happens in restoreCachedAds from the init
     * block.
     */
    private val adControllerLazy = lazy {
        BannerAdDelegate(posId)
    }
    private val adController by adControllerLazy
    private var bridge: AdBridge2? = null
    private var bannerView: MovieBannerAdView? = null

    private val posId = "190030301"
    /**
     * Starts from config (default 5) and is overwritten by each loaded asset's own interval in
     * onAdLoaded2.
     */
    private var adInterval = 0
    private val preloadCount: Int
    private val firstRequestPage: Int
    @Volatile
    private var firstInsert = true
    private var firstInsertPosition = -1
    /**
     * -1 means no valid position has been seen yet; resetAds also bases the new request index on
     * it.
     */
    private var lastPosition = -1
    private val callback = object : MovieBannerAdView.MovieBannerAdCallback {
        override fun onAdExposed() {
            ReportUtils.reportEvent("shortplay_card#bottom_ad#null#exposure#0") {
                it.mAlbumId = bridge?.albumId
                it.mVideoId = bridge?.videoId
            }
        }

        // Detaches the custom view and drops the delegate's asset at that position; the click
        // event is reported only when reportClick is true.
        override fun onAdClosed(reportClick: Boolean, position: Int) {
            LogUtil.g("DetailBannerAdManager", "preformClose")
            bridge?.setCustomView(null)
            adController.removeAsset(position)
            if (reportClick) {
                ReportUtils.reportEvent("shortplay_card#bottom_ad#close_btn#click#0") {
                    it.mAlbumId = bridge?.albumId
                    it.mVideoId = bridge?.videoId
                }
            }
        }
    }

    override fun init(context: Context?) {
    }

    /**
     * Missing config keys fall back to interval 5, preload 2 and first-request offset 0. Ads
     * already held in AdCache for this posId are then queued into the delegate.
     */
    init {
        val posConfig =
            TMEAds.getPosConfig(posId, ConfigMap::class.java)
        LogUtil.a("DetailBannerAdManager", "posConfig = $posConfig")
        adInterval = posConfig?.get("adInterval")?.asInt() ?: 5
        preloadCount = posConfig?.get("preloadCount")?.asInt() ?: 2
        firstRequestPage = posConfig?.get("firstRequestPage")?.asInt() ?: 0
        restoreCachedAds()
    }

    override fun onDetach() {
    }

    override fun setBridge(bridge: AdBridge2) {
        this.bridge = bridge
    }

    override fun onCurrentItemChanged() {
        // In ad-free mode, state is reset only if the delegate reports an ad index above 0.
        if (!isAdAvailable()) {
            LogUtil.g("DetailBannerAdManager", "当前广告位不可用")
            if (adController.getAdIndex() > 0) {
                resetAds()
            }
            return
        }

        val currentPosition = bridge?.currentPosition ?: return
        if (currentPosition < 0) {
            LogUtil.g("DetailBannerAdManager", "onCurrentItemChanged, currentPosition illegal")
            return
        }

        // The previous value is captured before being overwritten so the -1 check below can detect
        // the first call.
        val last = lastPosition
        lastPosition = currentPosition
        if (catalogSelected) {
            LogUtil.g("DetailBannerAdManager", "onCurrentItemChanged, from selected catalog, reset")
            catalogSelected = false
            resetAds()
        }

        // First call only: the first request is offset from the starting position by
        // firstRequestPage.
        if (last == -1) {
            LogUtil.g("DetailBannerAdManager", "firstRequestOffset:$firstRequestPage")
            requestAdIndex = currentPosition + firstRequestPage
        }
        // A queued asset that is still time-valid is placed at once, and the request logic is
        // skipped.
        val asset = adController.pollAsset()
        if (asset != null && asset.isTimeValid()) {
            insertAd(asset)
            return
        }

        // Reached when the current id starts with "AD". If the delegate's ad index is the current
        // position, it moves one step forward and the request index is recomputed: index 7 becomes
        // 8, and with interval 5 and preload 2 the next request is at 11.
        if (!isNotAdItem()) {
            if (adController.getAdIndex() == currentPosition) {
                adController.updateAdIndex(currentPosition, currentPosition + 1)
                val lastAdIndex = adController.getAdIndex()
                requestAdIndex =
                    lastAdIndex + adInterval - preloadCount
                LogUtil.g(
                    "DetailBannerAdManager",
                    "更新下一次请求位置，lastAdIndex = $lastAdIndex, requestAdIndex = $requestAdIndex"
                )
            }
        }

        val count = bridge?.count ?: return
        LogUtil.g(
            "DetailBannerAdManager",
            "onCurrentItemChanged, currentPosition = $currentPosition, requestAdIndex = $requestAdIndex"
        )
        // ">=" still triggers when scrolling jumps past the exact index; an empty list never
        // requests.
        if (count > 0 && currentPosition >= requestAdIndex) {
            LogUtil.g("DetailBannerAdManager", "onCurrentItemChanged, hit request ad index")
            loadAd()
        }
    }

    private fun loadAd() {
        LogUtil.g("DetailBannerAdManager", "loadAd")
        // Registers this manager once, so onAdLoaded2 and onAdFailed arrive here.
        if (adController.listener == null) {
            adController.listener = this
        }
        val asset = adController.pollAsset()
        if (asset != null && asset.isTimeValid()) {
            LogUtil.g("DetailBannerAdManager", "loadAd, cache ad is valid, insert now insertAd 1")
            insertAd(asset)
        } else {
            adController.loadAd()
        }
    }

    override fun onAdLoaded2(asset: TMENativeAdAsset) {
        LogUtil.g("DetailBannerAdManager", "onLoadAdSucceed")
        adInterval = asset.getAdInterval()
        insertAd(asset)
    }

    /**
     * Failure is only logged; requestAdIndex is unchanged, so the next position change at or past
     * it requests again.
     */
    override fun onAdFailed(error: AdError?) {
        LogUtil.g("DetailBannerAdManager", "onLoadAdFailed, error $error")
    }

    private fun insertAd(asset: TMENativeAdAsset) {
        if (!isAdAvailable()) {
            LogUtil.g("DetailBannerAdManager", "当前广告位不可用")
            return
        }
        val currentPosition = bridge?.currentPosition
        if (currentPosition != null) {
            // With a negative position the asset goes back into the delegate's queue for a later
            // attempt.
            if (currentPosition < 0) {
                LogUtil.l("DetailBannerAdManager", "executeInsertAd, current position is invalid")
                adController.offerAsset(asset)
                return
            }
            LogUtil.g("DetailBannerAdManager", "executeInsertAd start")
            insertIndex = computeInsertPosition(currentPosition, asset)
            if (firstInsert) {
                firstInsertPosition = insertIndex
                LogUtil.g(
                    "DetailBannerAdManager",
                    "firstInsertPosition = $firstInsertPosition, configPosition = ${asset.getFirstInsertPosition()}"
                )
            }
            asset.setFeedClientPosition(insertIndex)
            LogUtil.l(
                "DetailBannerAdManager",
                "executeInsertAd, expectedIndex:${insertIndex},  currentPosition:$currentPosition"
            )
            // An ad is never placed at or before the current item. A computed 3 with current 5 is
            // stored at 6, although the asset's feed position stays 3.
            insertAdInternal(asset, if (insertIndex <= currentPosition) currentPosition + 1 else insertIndex)
            val lastAdIndex = adController.getAdIndex()
            requestAdIndex = lastAdIndex + adInterval - preloadCount
            LogUtil.g(
                "DetailBannerAdManager",
                "executeInsertAd end, lastAdIndex = $lastAdIndex, requestAdIndex = $requestAdIndex"
            )
        }
    }

    /**
     * The first insertion uses the current position plus the asset's own first-insert offset.
     * Later ones use the delegate's last ad index plus adInterval, or current + 1 when no index
     * exists yet (-1). For example, last ad at 8 with interval 5 gives 13.
     */
    private fun computeInsertPosition(
        currentPosition: Int,
        asset: TMENativeAdAsset
    ): Int {
        val position: Int
        if (firstInsert) {
            position = currentPosition + asset.getFirstInsertPosition()
        } else {
            var lastAdIndex = adController.getAdIndex()
            if (lastAdIndex == -1) {
                lastAdIndex = currentPosition + 1
            } else {
                lastAdIndex += adInterval
            }
            position = lastAdIndex
        }
        return position
    }

    private fun insertAdInternal(asset: TMENativeAdAsset, position: Int) {
        val currentPosition = position
        LogUtil.g("DetailBannerAdManager", "insertAdInternal")
        // Cleared here, so every insertion after the first is spaced by adInterval.
        if (firstInsert) {
            firstInsert = false
        }
        // Keyed by position in the delegate for takeBannerView. The AdCache copy is what
        // restoreCachedAds and resetAds requeue.
        adController.putAsset(asset, currentPosition)
        AdCache.addAd(posId, asset)
    }

    override fun takeBannerView(): View? {
        if (!isAdAvailable()) {
            LogUtil.g("DetailBannerAdManager", "当前广告位不可用")
            return null
        }
        val fp = bridge?.currentPosition ?: return null
        LogUtil.g("DetailBannerAdManager", "takeBannerView position:$fp")
        // If the previous banner belonged to another position, its asset is dropped from the
        // delegate before the new lookup.
        bannerView?.let {
            if (it.index != fp) {
                adController.removeAsset(it.index)
            }
        }
        val asset = adController.getAsset(fp)
        if (asset != null) {
            // Once wrapped in a view, the asset leaves AdCache, so resetAds and restoreCachedAds
            // do not requeue it.
            bannerView = MovieBannerAdView(asset, bridge?.currentPosition!!, Global.getContext()).apply {
                setCallback(this@BannerAdManager.callback)
            }
            AdCache.removeAd(posId, asset)
            return bannerView
        }
        return null
    }

    override fun onItemListChanged(size: Int) {
        LogUtil.g("DetailBannerAdManager", "onItemListChanged, list size = $size")
        if (!isAdAvailable()) {
            LogUtil.g("DetailBannerAdManager", "当前广告位不可用，禁止插入")
            return
        }
        // A list update with items lets a queued valid asset be placed without waiting for a
        // position change.
        if (size > 0) {
            val asset = adController.pollAsset()
            if (asset != null && asset.isTimeValid()) {
                insertAd(asset)
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only ON_DESTROY is handled; it releases the delegate.
        if (event == Lifecycle.Event.ON_DESTROY) {
            release()
        }
    }

    private fun release() {
        LogUtil.g("DetailBannerAdManager", "release")
        adController.release3()
    }

    override fun onCatalogSelected() {
        LogUtil.g("DetailBannerAdManager", "onCatalogSelected")
        catalogSelected = true
    }

    private fun restoreCachedAds() {
        AdCache.createQueue(posId)
        val cacheAds = AdCache.getAds(posId)
        cacheAds?.let {
            adController.offerAssets(it)
        }
    }

    // True unless the current item's id carries the "AD" prefix
    private fun isNotAdItem(): Boolean {
        val purchaseInfo = bridge?.currentId
        // Also true when the bridge or the id is null.
        return purchaseInfo?.startsWith("AD") != true
    }

    private fun isAdAvailable() : Boolean {
        if (AdFreeModeManager.instance.isInFreeMode()) {
            return false
        }
        return true
    }

    /**
     * Returns to first-insert mode, with the next request measured from the last seen position;
     * for example, lastPosition 20 and offset 0 gives 20. The delegate is then cleared and
     * refilled from AdCache.
     */
    private fun resetAds() {
        firstInsert = true
        firstInsertPosition = -1
        requestAdIndex = lastPosition + firstRequestPage
        adController.reset()
        AdCache.getAds(posId)?.let {
            adController.offerAssets(it)
        }
    }
}
