/*
 * Decides, as the reader pages through a chapter, when to request a native ad for one ad slot and
 * where to splice it into the reader's list. Each page change enters bindAdData, which filters
 * cross-chapter moves and then, on a background coroutine under lock, computes the page number at
 * which the next request fires. loadAd either serves a still-valid queued asset or asks the
 * adapter to load one, and the adapter answers through onAdLoaded2. Both paths end in insertAd and
 * insertAdInternal, which place the asset at least two items past the current position, keep it in
 * NativeAdCache on success and otherwise return it to the adapter queue. setReaderPage must run
 * before page changes do anything, because bindAdData returns early without a provider.
 */
package cn.zenrevik.tingshu.sv.business.ad.novel.data

import android.os.Looper
import androidx.annotation.WorkerThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ad.BaseNativeAdDelegate
import cn.zenrevik.tingshu.sv.component.service.ad.INovelReaderAd
import com.tencent.component.utils.LogUtil
import com.norratra.ad.TMEAds
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.lordaren.modular.component.framework.ui.BaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import novelad.NovelAdData
import nativead.NativeAdCache
import app.config.ConfigMap
import melraria.NovelAdAdapter
import melraria.NovelAdSwitch
import listdata.ListDataProvider
import kotlin.math.max

/**
 * 线上动态插入广告
 */
class NovelAdInsertRepository constructor(private val mFragment: BaseFragment) : INovelReaderAd,
    BaseNativeAdDelegate.NativeAdCallback {

    // 第一次请求距离阅读器起始位置
    private val firstRequestOffset: Int
    /**
     * Set by setReaderPage; while it is null, bindAdData returns before any request logic.
     */
    private var dataProvider: ListDataProvider? = null

    /**
     * Subtracted when computing the trigger page in bindAdData and added to the target position in
     * insertAdInternal.
     */
    private val insertOffset: Int = 2

    /**
     * Page number within the chapter at or beyond which bindAdData calls loadAd; 0 means not yet
     * computed for the first load.
     */
    @Volatile
    private var requestAdNumInChapter = 0
    private var expectedIndex = 0

    /**
     * Written by preloadAd on any thread and consumed by the next bindAdData block inside the
     * lock.
     */
    @Volatile
    private var logicReset = false
    private val posId: String = "190050401"
    /**
     * Pages between ads; the value here is replaced in init from NovelAdSwitch.
     */
    private var adNumInterval = 3 //默认
    private val adDelegate: NovelAdAdapter by lazy {
        NovelAdAdapter(posId)
    }

    /**
     * Chooses how the trigger page is computed: from firstRequestOffset while true, or from the
     * provider's last ad page once false.
     */
    @Volatile
    private var firstLoad: Boolean = true

    /**
     * Last valid target position seen by bindAdData; -1 makes insertAdInternal refuse every asset
     * until a page has been bound.
     */
    @Volatile
    private var readPosition: Int = -1

    /**
     * The position config is read only for logging; the start offset and spacing come from
     * NovelAdSwitch, then queued assets are restored.
     */
    init {
        val posConfig = TMEAds.getPosConfig(
            posId,
            ConfigMap::class.java
        )
        LogUtil.g("NovelAdInsertRepository", "posConfig = $posConfig")
        val novelAdSwitch = NovelAdSwitch
        firstRequestOffset = novelAdSwitch.novelAdInsertStartPos
        adNumInterval = novelAdSwitch.novelAdInsertSpacingNum

        loadCachedAds()
    }

    /**
     * Serialises the trigger-page computation, since several page changes can launch background
     * blocks at once.
     */
    private val lock = Any()
    /**
     * Returns to first-load mode with a zero trigger, commits the provider's models and refills
     * the adapter queue from NativeAdCache.
     */
    fun resetAds() {
        LogUtil.g("NovelAdInsertRepository", "[reset]")
        firstLoad = true
        requestAdNumInChapter = 0
        dataProvider?.commitModels()
        val assets = NativeAdCache.getAssets(posId)
        if (assets != null) {
            adDelegate.offerAssets(assets)
        }
    }

    /**
     * Only sets a flag; the actual reset happens on the next page change, inside the lock.
     */
    override fun preloadAd() {
        LogUtil.g("NovelAdInsertRepository", "onCatalogChanged")
        logicReset = true
    }

    override fun bindAdData(
        fromModel: NovelAdData?,
        toReaderModel: NovelAdData
    ) {
        if (!isAdAvailable()) {
            LogUtil.g("NovelAdInsertRepository", "当前广告位不可用")
            // A reset is only needed once an insertion attempt has cleared firstLoad.
            if (!firstLoad) {
                resetAds()
            }
            return
        }
        val provider = dataProvider ?: return
        // With no previous page the position is -1 and the page number is treated as 0.
        val fromPosition: Int = fromModel?.position ?: -1
        val toPosition: Int = toReaderModel.position
        if (toPosition < 0) {
            LogUtil.g("NovelAdInsertRepository", "onPageItemChanged, currentPosition < 0 illegal")
            return
        }
        readPosition = toPosition
        val fromNumInChapter = fromModel?.number ?: 0
        val toNumInChapter = toReaderModel.number ?: return
        LogUtil.g("NovelAdInsertRepository",
            "onPageItemChanged：fromNumInChapter = $fromNumInChapter, toNumInChapter = $toNumInChapter, fromPosition = $fromPosition, toPosition = $toPosition"
        )
        // 跨章翻页时不处理
        if (toReaderModel.isAfter(fromModel)) {
            // A forward move whose page number drops, such as page 9 to page 1, is taken as
            // entering a new chapter and ignored.
            if (fromNumInChapter > toNumInChapter) {
                return
            }
        } else {
            // A backward move from page 1 to a higher page number is taken as returning to the
            // previous chapter and ignored.
            if (fromNumInChapter == 1 && toNumInChapter > fromNumInChapter) {
                return
            }
        }
        getLifecycleScope().launch(Dispatchers.Default) {
            synchronized(lock) {
                if (logicReset) {
                    LogUtil.g("NovelAdInsertRepository", "onPageItemChanged: onLogicReset")
                    logicReset = false
                    resetAds()
                }
                if (firstLoad) {
                    if (requestAdNumInChapter == 0) {
                        // Example: firstRequestOffset 5 and toNumInChapter 3 give 5 + 3 - 1 - 2 =
                        // 5, so the first request fires on page 5. The trigger is fixed once,
                        // because it is only set while still 0.
                        requestAdNumInChapter = firstRequestOffset + toNumInChapter - 1 - insertOffset
                        LogUtil.g(
                            "NovelAdInsertRepository",
                            "onPageItemChanged：firstRequestOffset:$firstRequestOffset"
                        )
                    }
                } else {
                    val lastAdNumInChapter = provider.getAdPosition()
                    if (lastAdNumInChapter != 0) {
                        // Example: last ad on page 4 with spacing 3 gives 3 + 4 - 2 + 1 = 6. A
                        // result of 0 from getAdPosition leaves the previous trigger unchanged.
                        requestAdNumInChapter =
                            adNumInterval + lastAdNumInChapter - insertOffset + 1
                        LogUtil.g(
                            "NovelAdInsertRepository",
                            "onPageItemChanged：lastAdNumInChapter:$lastAdNumInChapter"
                        )
                    }
                }
                LogUtil.g(
                    "NovelAdInsertRepository",
                    "onPageItemChanged：requestAdNumInChapter = $requestAdNumInChapter "
                )
                if (toNumInChapter >= requestAdNumInChapter) {
                    LogUtil.g(
                        "NovelAdInsertRepository",
                        "onPageItemChanged: hit loadAd numInChapter = " + toNumInChapter + "，position = " + toPosition
                    )
                    loadAd(toNumInChapter, toPosition, toReaderModel.novelId, toReaderModel.chapterId)
                }
                toReaderModel.adAsset?.let {
                    // 已曝光的广告从缓存中移除
                    LogUtil.g("NovelAdInsertRepository", "onPageItemChanged: removeAssetOnExposed")
                    NativeAdCache.removeAsset(posId, it)
                }
            }
        }
    }

    /**
     * Places the ad by the provider's current position and current ad page, not the page that
     * triggered the load. An out-of-range position queues the asset for a later page.
     */
    override fun onAdLoaded2(tmeNativeAdAsset: TMENativeAdAsset) {
        LogUtil.g("NovelAdInsertRepository", "onLoadAdSucceed")
        dataProvider?.let {
            val dataCount = it.getItemCount()
            val position = it.currentPosition
            val numInChapter = it.getCurrentAdPosition()
            if (position < 0 || position >= dataCount) {
                LogUtil.g(
                    "NovelAdInsertRepository",
                    "onLoadAdSucceed, data count is invalid, cache ad now"
                )
                adDelegate.offerAsset(tmeNativeAdAsset)
                return
            }
            insertAd(numInChapter, position, tmeNativeAdAsset, false)
        }
    }

    /**
     * Only ON_DESTROY is handled, releasing the adapter.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                onDestroy()
            }

            else -> {
            }
        }
    }

    // 从缓存中加载历史广告，并放入待插入的集合
    private fun loadCachedAds() {
        // Runs from init, before any page is bound, so assets stored for this slot are queued
        // before the first load.
        NativeAdCache.createBucket(posId)
        var assets = NativeAdCache.getAssets(posId)
        if (assets != null) {
            adDelegate.offerAssets(assets)
        }
    }

    /**
     * Example for a new load: provider position 10 gives a target of 12 and a minimum of 12, so
     * the ad goes to 12. With a dataCount of 12 the insert is skipped and the asset is requeued. A
     * cached asset uses insertPosition in place of the provider position for the minimum.
     */
    @WorkerThread
    private fun insertAdInternal(
        insertNumInChapter: Int,
        insertPosition: Int,
        asset: TMENativeAdAsset,
        fromAdCache: Boolean,
    ) {
        if (!isAdAvailable()) {
            adDelegate.offerAsset(asset)
            LogUtil.g("NovelAdInsertRepository", "insertADInternal:禁止插入")
            return
        }
        // Rejects the asset until bindAdData has recorded a valid reading position.
        if (insertPosition < 0 || readPosition < 0) {
            LogUtil.l("NovelAdInsertRepository", "insertADInternal:current position is invalid")
            adDelegate.offerAsset(asset)
            return
        }
        val provider = dataProvider
        if (provider == null) {
            LogUtil.l("NovelAdInsertRepository", "insertADInternal:provider is null")
            return
        }
        val dataCount = provider.getItemCount()
        val currentPosition = dataProvider?.currentPosition ?: 0
        val currentPrediction = if (fromAdCache) {
            // 从缓存中取出广告插入
            insertPosition
        } else {
            // 新加载的广告插入
            currentPosition
        }
        LogUtil.g(
            "NovelAdInsertRepository",
            "insertADInternal: fromAdCache = $fromAdCache, insertNumInChapter = $insertNumInChapter, insertPosition = $insertPosition, dataProviderCurrentPosition = $currentPosition, currentPosition = $currentPrediction, dataCount = $dataCount, "
        )
        // The reference position must be inside the list, or the asset goes back to the queue.
        if (dataCount <= currentPrediction) {
            LogUtil.l(
                "NovelAdInsertRepository",
                "insertADInternal:current position >= size is invalid"
            )
            adDelegate.offerAsset(asset)
            return
        }

        var realInsertPos = insertPosition + insertOffset
        expectedIndex = realInsertPos
        val allowInsertPosition = currentPrediction + 2
        // Keeps the ad at least two items past the reference position.
        realInsertPos = max(realInsertPos, allowInsertPosition)

        LogUtil.g("NovelAdInsertRepository",
            "insertADInternal: realInsertPos = $realInsertPos, allowInsertPosition=$allowInsertPosition, expectedIndex = $expectedIndex")
        // Cleared before the insert result is known, so later triggers use the spacing rule even
        // if this insert fails.
        if (firstLoad) {
            LogUtil.g("NovelAdInsertRepository", "insertADInternal:firstLoadAd")
            firstLoad = false
        }
        var insertedSuccess = false
        if (realInsertPos < dataCount) {
            insertedSuccess = provider.insertAdToPosition(realInsertPos, asset)
        }
        // A placed asset is stored in NativeAdCache and later removed by bindAdData when its page
        // is bound. A rejected one returns to the adapter queue.
        if (insertedSuccess) {
            NativeAdCache.putAsset(posId, asset)
        } else {
            adDelegate.offerAsset(asset)
        }
        LogUtil.g("NovelAdInsertRepository", "insertAd end, insertedSuccess:$insertedSuccess")
    }

    override fun setReaderPage(provider: ListDataProvider) {
        LogUtil.g("NovelAdInsertRepository", "bindDataProvider")
        dataProvider = provider
    }

    private fun insertAd(
        currentNumInChapter: Int,
        currentPosition: Int,
        adAsset: TMENativeAdAsset,
        fromAdCache: Boolean,
    ) {
        // On the main thread the call re-enters itself on Dispatchers.Default, so the inner call
        // takes the worker branch. The coroutine belongs to the fragment's lifecycle scope.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 主线程时切到后台线程再插入
            getLifecycleScope().launch(Dispatchers.Default) {
                insertAd(currentNumInChapter, currentPosition, adAsset, fromAdCache)
            }
        } else {
            insertAdInternal(currentNumInChapter, currentPosition, adAsset, fromAdCache)
        }
    }

    /**
     * Registers this object as listener on first use. A polled asset that is no longer time-valid
     * is not put back. A new load is tagged with the novel and chapter ids joined by an
     * underscore.
     */
    private fun loadAd(numInChapter: Int, position: Int, firstPart: String?, secondPart: String?) {
        if (!isAdAvailable()) {
            LogUtil.g("NovelAdInsertRepository", "disable loadAd")
            return
        }
        LogUtil.g(
            "NovelAdInsertRepository",
            "loadAd: numInChapter = $numInChapter, position = $position, mAdDelegate cacheAdSize = ${adDelegate.cacheCount}"
        )
        if (adDelegate.listener == null) {
            adDelegate.listener = this
        }
        var asset = adDelegate.pollAsset()
        if (asset != null && asset.isTimeValid()) {
            LogUtil.g("NovelAdInsertRepository", "loadAd, cache ad is valid, insert now insertAd 1")
            insertAd(numInChapter, position, asset, true)
        } else {
            adDelegate.loadAd(extra = "${firstPart}_$secondPart")
        }
    }

    fun onDestroy() {
        adDelegate.release3()
    }

    /**
     * Only logs; the trigger stays, so the next page change at or past it requests again.
     */
    override fun onAdFailed(e: AdError?) {
        LogUtil.g("NovelAdInsertRepository", "onLoadAdFailed error:$e")
    }

    /**
     * Checked on every page change, load and insertion, so turning the switch off stops new work
     * at each stage.
     */
    override fun isAdAvailable(): Boolean {
        return NovelAdSwitch.isEnableInsertAd()
    }

    private fun getLifecycleScope(): LifecycleCoroutineScope {
        return mFragment.lifecycleScope
    }

    companion object
}
