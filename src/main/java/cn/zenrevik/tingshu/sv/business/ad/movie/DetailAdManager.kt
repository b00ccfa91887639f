/*
 * Places native video ads into a detail-page item list at spaced positions, keeping fetched but
 * unplaced ads in a delegate queue and placed ads in AdCache. The host binds an AdDataProvider.
 * Each current-item change then computes a request index, and once the current position reaches
 * it, loadAd either reuses a still-valid queued asset or asks the delegate to fetch one, which
 * arrives in onAdLoaded2. Insertion runs on pool threads, mostly under one shared lock. It picks a
 * slot from the firstRequest state, the provider's last ad position and adInterval, and any asset
 * it cannot place goes back to the queue. Selecting a catalog sets logicReset, so the next
 * current-item change resets the state and re-offers cached ads.
 */
package cn.zenrevik.tingshu.sv.business.ad.movie

import android.os.Looper
import androidx.annotation.WorkerThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.ad.BaseNativeAdDelegate
import app.ads.AdCache
import app.ads.VideoAdDelegate
import app.config.ConfigMap
import ad.provider.AdDataProvider
import cn.zenrevik.tingshu.sv.component.service.ad.IMovieDetailAd
import com.tencent.component.utils.LogUtil
import com.tencent.threadpool.ThreadPoolHelper
import com.norratra.ad.TMEAds
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset

/**
 * Subclasses supply only the position id, but getPosId is called from this constructor before
 * subclass properties are initialized, so it must not depend on subclass state.
 */
abstract class DetailAdManager : IMovieDetailAd, BaseNativeAdDelegate.NativeAdCallback {

    abstract fun getPosId(): String

    val adPosId = getPosId()
    /**
     * Number of list items between consecutive ads: 5 by default, then replaced by the config
     * value and later by each loaded asset's own interval.
     */
    private var adInterval = AD_INTERVAL_DEFAULT
    protected var dataProvider: AdDataProvider? = null
    /**
     * True until the first placement has been attempted, selecting the first-insert branch;
     * reset() sets it back to true.
     */
    @Volatile
    private var firstRequest = true
    @Volatile
    private var logicReset = false
    /**
     * The current position must reach this list index before another ad is loaded.
     */
    @Volatile
    private var requestAdIndex = 0
    /**
     * Last non-negative current position seen by onCurrentItemChanged; while it is -1,
     * onItemListChanged ignores list changes.
     */
    @Volatile
    private var cachedPosition: Int = -1
    @Volatile
    private var insertPosition = -1
    /**
     * Logical feed index of the next ad, advanced by adInterval on each later insertion and
     * stamped onto the asset.
     */
    private var expectedIndex: Int = 0

    /**
     * Serializes the pool tasks from onItemListChanged, onCurrentItemChanged and onAdLoaded2 so
     * that insertions and index updates do not interleave.
     */
    private val lock = Object()

    /**
     * Seeds the queue with ads AdCache already holds for this position, so a new instance can
     * place them again without a fetch.
     */
    private fun initAssetRecorder() {
        LogUtil.g(TAG, "initAssetRecorder")
        AdCache.createQueue(adPosId)
        val list: List<TMENativeAdAsset>? = AdCache.getAds(adPosId)
        if (list != null) {
            assetManager.offerAssets(list)
        }
    }

    /**
     * Queue of assets awaiting placement, which also performs fetches and reports results here
     * once loadAd has registered this object as its listener.
     */
    val assetManager: VideoAdDelegate by lazy { VideoAdDelegate(adPosId) }


    private val preloadCount : Int


    private val firstRequestPage: Int

    /**
     * Missing config keys fall back to 5, PRELOAD_COUNT and 0; initAssetRecorder runs last, after
     * every field it touches is set.
     */
    init {
        var field = 5
        val posConfig: ConfigMap? = TMEAds.getPosConfig(adPosId, ConfigMap::class.java)
        LogUtil.g(TAG, "posConfig = $posConfig")
        if (posConfig != null) {
            val element = posConfig.get("adInterval")
            if (element != null) {
                field = element.asInt()
            }
        }
        adInterval = field
        preloadCount = posConfig?.get("preloadCount")?.asInt() ?: PRELOAD_COUNT

        firstRequestPage = posConfig?.get("firstRequestPage")?.asInt() ?: 0

        initAssetRecorder()
    }

    @WorkerThread
    private fun insertAd(currentPosition: Int, newAd: TMENativeAdAsset, from: String) {
        if(!isAdEnabled()) {
            assetManager.offerAsset(newAd)
            LogUtil.g(TAG, "insertAd, 禁止插入")
            return
        }
        LogUtil.g(TAG, "insertAd, from $from")

        if (currentPosition < 0) {
            LogUtil.l(TAG, "insertAd, current position is invalid")
            assetManager.offerAsset(newAd)
            return
        }

        val provider = dataProvider ?: run {
            LogUtil.l(TAG, "insertAd, provider is null")
            return
        }

        val dataCount = provider.getItemCount()
        if (dataCount <= currentPosition) {
            LogUtil.l(TAG, "insertAd, current position >= size is invalid")
            assetManager.offerAsset(newAd)
            return
        }

        // Clamped so the first ad lands at least two items past the current one, the same offset
        // as realStartPos.
        val firstInsertPosition = if (newAd.firstInsertPosition < 2) 2 else newAd.firstInsertPosition
        insertPosition = firstInsertPosition

        val old = provider.getTotalCount()
        LogUtil.g(TAG, "insertAd, adInterval=$adInterval, currentPosition=$currentPosition, dataCount=$dataCount, total:$old")
        val realStartPos = currentPosition + 2

        var insertedSuccess = false

        // First ad example: currentPosition 3 with an asset firstInsertPosition of 1 clamps to 2,
        // giving index 5. With 10 items it goes at 5; with only 4 items it is appended at index 4.
        if (firstRequest) {
            firstRequest = false

            val firstInsertIndex = currentPosition + firstInsertPosition
            expectedIndex = firstInsertIndex
            LogUtil.g(
                TAG,
                "firstLoadAd, firstInsertPosition=$firstInsertIndex, expectedIndex=$expectedIndex"
            )
            if (realStartPos > firstInsertIndex) {
                LogUtil.b(TAG, "firstInsertIndex compute error")
                firstRequest = true
            } else if (realStartPos > firstInsertIndex || firstInsertIndex > dataCount) {
                insertedSuccess = if (firstInsertIndex < dataCount) {
                    provider.insertAdToPosition(firstInsertIndex, newAd)
                } else {
                    provider.insertAdToPosition(dataCount, newAd)
                }
            } else {
                insertedSuccess = provider.insertAdToPosition(firstInsertIndex, newAd)
            }
        } else {
            // Later ads go adInterval after the provider's last ad, or at realStartPos if there is
            // none. Slots behind realStartPos move up to it and slots past the end are appended.
            // For example, with lastAdIndex 7, interval 5 and current 15, the slot 12 is behind
            // realStartPos 17, so the ad goes at 17.
            expectedIndex += adInterval
            var insertPos: Int
            val lastAdIndex: Int = provider.getCachedPosition()
            insertPos = if (lastAdIndex != -1) {
                lastAdIndex + adInterval
            } else {
                realStartPos
            }

            LogUtil.g(TAG, "insertAd, lastAdIndex:$lastAdIndex expected insertPos = $insertPos")

            if (realStartPos > insertPos || insertPos > dataCount) {
                insertedSuccess = if (realStartPos > insertPos) {
                    provider.insertAdToPosition(realStartPos, newAd)
                } else {
                    if (insertPos < dataCount) {
                        provider.insertAdToPosition(insertPos, newAd)
                    } else {
                        provider.insertAdToPosition(dataCount, newAd)
                    }
                }
            } else {
                insertedSuccess = provider.insertAdToPosition(insertPos, newAd)
            }
        }

        // Placed ads are recorded in AdCache so that reset or a new instance can re-offer them;
        // failed ones return to the queue.
        if (insertedSuccess) {
            AdCache.addAd(adPosId, newAd)
        } else {
            assetManager.offerAsset(newAd)
        }

        // Triggers the next load preloadCount items before the next slot: with last ad 12,
        // interval 5 and preloadCount 2, it loads once the current position reaches 15.
        val lastAdIndex = provider.getCachedPosition()
        val index =
            lastAdIndex + adInterval - preloadCount

        requestAdIndex = index

        LogUtil.g(TAG, "insertAd end, insertedSuccess:$insertedSuccess lastAdIndex = $lastAdIndex, expectedIndex = $expectedIndex")

        // Stamps the logical feed index, which can differ from the list index where the ad
        // actually landed.
        newAd.setFeedClientPosition(expectedIndex)
    }

    // Insertion never runs on the main thread; calls from it are re-posted to the pool.
    private fun postInsertAd(currentPosition: Int, newAd: TMENativeAdAsset, from: String) {
        // The reposted task re-enters this method on a pool thread and then calls insertAd
        // directly, without taking lock.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadPoolHelper.executor
                .execute { postInsertAd(currentPosition, newAd, from) }
        } else {
            insertAd(currentPosition, newAd, from)
        }
    }

    /**
     * A queued asset that is missing or no longer time-valid leads to a fresh fetch instead; the
     * expired asset just polled is not offered back.
     */
    fun loadAd(currentPosition: Int) {
        if(!isAdEnabled()){
            LogUtil.g(TAG, "disable loadAd")
            return
        }
        LogUtil.g(TAG, "loadAd")
        if (assetManager.listener == null) {
            assetManager.listener = this
        }

        val asset = assetManager.pollAsset()
        if (asset != null && asset.isTimeValid) {
            LogUtil.g(TAG, "loadAd, cache ad is valid, insert now insertAd 1")
            postInsertAd(currentPosition, asset, "insertByLoadAd")
        } else {
            assetManager.loadAd()
        }
    }

    override fun isAdEnabled(): Boolean {
        return super.isAdEnabled()
    }

    /**
     * Returns to first-request mode, sets the next trigger to firstRequestPage past the last known
     * position, refreshes the provider and re-offers cached ads.
     */
    private fun reset() {
        LogUtil.g(TAG, "[reset]")
        firstRequest = true
        insertPosition = -1
        requestAdIndex = firstRequestPage + cachedPosition
        dataProvider?.refresh()
        val list = AdCache.getAds(adPosId)
        if (list != null) {
            assetManager.offerAssets(list)
        }
    }

    override fun bindDataProvider(provider: AdDataProvider) {
        LogUtil.g(TAG, "bindDataProvider")
        this.dataProvider = provider
    }

    /**
     * When the list changes, tries to place an already queued valid asset. It does nothing before
     * any current position is known, or while a catalog reset is pending.
     */
    override fun onItemListChanged(size: Int) {
        LogUtil.g(TAG, "onChanged, list size = $size")
        if (!isAdEnabled()) {
            LogUtil.g(TAG, "onItemListChanged, 禁止插入")
            return
        }
        if(logicReset){
            return
        }
        val currentPosition = dataProvider?.currentPosition ?: cachedPosition

        if (size <= 0 || cachedPosition < 0) {
            return
        }

        ThreadPoolHelper.executor.execute {
            synchronized(lock) {

                val asset = assetManager.pollAsset()
                asset?.takeIf { it.isTimeValid }?.let {
                    postInsertAd(currentPosition, it, "insertByListChanged")
                }

            }
        }
    }

    /**
     * While ads are disabled, this resets once after any placement, so that re-enabling starts
     * over with a first request.
     */
    override fun onCurrentItemChanged() {
        if (!isAdEnabled()) {
            LogUtil.g(TAG, "当前广告位不可用")
            if (!firstRequest) {
                reset()
            }
            return
        }
        val provider = dataProvider ?: return
        val currentPosition = provider.currentPosition
        if (currentPosition < 0) {
            LogUtil.g(TAG, "onCurrentItemChanged, currentPosition < 0 illegal")
            return
        }
        // Recorded synchronously so that onItemListChanged and onAdLoaded2 see the position before
        // the pool task runs.
        cachedPosition = currentPosition

        ThreadPoolHelper.executor.execute {
            synchronized(lock) {
                if (logicReset) {
                    LogUtil.g(TAG, "onCurrentItemChanged, onLogicReset")
                    logicReset = false
                    reset()
                } else {
                    // With firstRequestPage 0, the trigger equals the current position, so the
                    // check below loads an ad immediately.
                    if (firstRequest) {
                        requestAdIndex = currentPosition + firstRequestPage
                        LogUtil.g(
                            TAG,
                            "onCurrentItemChanged, firstRequestOffset:$firstRequestPage"
                        )
                    } else {
                        val lastAdIndex = provider.getCachedPosition()
                        requestAdIndex =
                            lastAdIndex + adInterval - preloadCount
                        LogUtil.g(TAG, "onCurrentItemChanged, lastAdIndex:$lastAdIndex")

                    }
                }

                LogUtil.g(
                    TAG,
                    "onCurrentItemChanged, currentPosition = $currentPosition, requestAdIndex = $requestAdIndex"
                )
                // Loading happens here on the pool thread while lock is held, so any insertion it
                // starts runs inside the same lock.
                if (provider.getItemCount() > 0 && currentPosition >= requestAdIndex) {
                    LogUtil.g(TAG, "onCurrentItemChanged, hit request ad index")
                    loadAd(currentPosition)
                }

                // The provider's current ad is dropped from AdCache so that later resets or new
                // instances do not re-offer it.
                val lastAdData = provider.adData
                if (lastAdData != null) {
                    AdCache.removeAd(adPosId, lastAdData.adAsset)
                }
            }
        }
    }

    /**
     * The asset's interval replaces the configured one for every later slot and trigger
     * computation. The asset is placed if the current position is inside the list and queued
     * otherwise.
     */
    override fun onAdLoaded2(tmeNativeAdAsset: TMENativeAdAsset) {
        val provider = dataProvider ?: return

        adInterval = tmeNativeAdAsset.adInterval

        val dataCount = provider.getItemCount()
        val currentPosition = dataProvider?.currentPosition ?: cachedPosition
        if (currentPosition in 0 until dataCount) {
            ThreadPoolHelper.executor.execute {
                synchronized(lock) {
                    insertAd(currentPosition, tmeNativeAdAsset, "insertByLoadAdSucceed")
                }
            }
        } else {
            LogUtil.g(TAG, "onLoadAdSucceed, data count is invalid, cache ad now")
            assetManager.offerAsset(tmeNativeAdAsset)
        }
    }

    /**
     * Failure is only logged; the next onCurrentItemChanged recomputes the trigger and may request
     * again.
     */
    override fun onAdFailed(error: AdError?) {
        LogUtil.g(TAG, "onLoadAdFailed error:$error")
    }

    fun isFirstRequest() = firstRequest

    /**
     * Only ON_DESTROY is handled, releasing the delegate.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> onDestroy()
            else -> {}
        }
    }

    fun onDestroy() {
        assetManager.release3()
    }

    /**
     * Only sets the flag: the reset itself runs on the next onCurrentItemChanged, and until then
     * onItemListChanged skips insertion.
     */
    override fun onCatalogSelected() {
        LogUtil.g(TAG, "onCatalogSelected")
        logicReset = true
    }

    fun setLogicReset(logicReset: Boolean) {
        this.logicReset = logicReset
    }

    companion object {
        private const val TAG = "DetailAdManager"
        private const val PRELOAD_COUNT = 2
        private const val AD_INTERVAL_DEFAULT = 5
    }
}
