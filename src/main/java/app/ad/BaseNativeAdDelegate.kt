/*
 * Loads native ads for one placement through the SDK and caches up to cacheSize time-valid assets.
 * An atomic flag lets loadAd run one request at a time, and onAdLoaded or onAdError clears it.
 * Each loaded asset passes through handleAdAsset, which may start a video preload and reports the
 * asset as ready or time-invalid to the subclass hooks, then to the listener. Loaded assets are
 * not queued automatically: the cache fills only through offerAsset, empties through pollAsset,
 * and release3 frees it.
 */
package app.ad

import com.tencent.base.Global
import com.tencent.component.utils.LogUtil
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.TMEVideoPreloadListener
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.nativead.TMENativeAD
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener
import app.ad.util.LoadAdParamsFactory
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 原生广告基类，各自持有广告缓存
 * [posId] 原生自渲染广告位ID
 * [cacheSize] 各自广告缓存个数，默认为3
 * [listener] 加载结果回调
 */
abstract class BaseNativeAdDelegate(
    val posId: String,
    val cacheSize: Int = 3,
    var listener: NativeAdCallback? = null,
): TMENativeAdListener {

    private val tag = "BaseNativeAdDelegate($posId)"
    /**
     * The queue itself is unbounded; only the checks in loadAd and offerAsset hold it to
     * cacheSize.
     */
    private val adQueue = ConcurrentLinkedQueue<TMENativeAdAsset>()
    /**
     * Reset by onAdLoaded, onAdError, or an IllegalStateException in loadAd.
     */
    private val loading = AtomicBoolean(false)

    interface NativeAdCallback {
        fun onAdLoaded2(asset: TMENativeAdAsset)
        fun onAdFailed(error: AdError?)
    }

    /**
     * 构建加载广告参数
     */
    private fun buildLoadParams(): LoadAdParams.Builder {
        return LoadAdParamsFactory.newLoadAdParamsBuilder().apply {
            showVoiceIcon(showVoiceIcon())
            getExtraParams()?.let { extra ->
                extra.forEach { (key, value) ->
                    extra(key, value)
                }
            }
            // Runs last, so a subclass can override the voice icon and extras set above; loadAd
            // then adds timeout, channel and extra on top.
            customizeBuilder(this)
        }
    }

    /**
     * 获取缓存中广告个数
     */
    val cacheCount: Int
        get() = adQueue.size

    /**
     * 加载广告
     * @param timeout 加载广告超时时间
     * @param channel 渠道类型
     * @param extra 透传给广告服务的内容标记（如小说的"书_章"）
     */
    open fun loadAd(timeout: Int? = null, channel: String? = null, extra: String? = null) {
        // With cacheSize 3 and three queued assets, no request is made and no callback fires.
        if (adQueue.size >= cacheSize) {
            LogUtil.i(tag, "reach cache size, return")
            return
        }
        if (loading.compareAndSet(false, true)) {
            try {
                val ad = TMENativeAD(Global.getApplicationContext(), posId, this)
                onAdCreated(ad)
                LogUtil.d(tag, "start loadAd, posId = $posId")
                val loadAdParams = buildLoadParams().apply {
                    timeout?.let { timeout(it) }
                    channel?.let { customParam("channel_type", it) }
                    extra?.let { customParam("extra", it) }
                }.build()
                ad.loadAd(1, loadAdParams)
            } catch (e: IllegalStateException) {
                loading.set(false)
                LogUtil.e(tag, "SDK not initialized")
            }
        }
    }

    /**
     * 是否展示声音按钮
     */
    protected open fun showVoiceIcon(): Boolean = false

    protected open fun onAdCreated(ad: TMENativeAD) = Unit

    protected open fun customizeBuilder(builder: LoadAdParams.Builder) = Unit

    /**
     * 获取覆盖广告中的请求参数
     */
    protected open fun getExtraParams(): Map<String, Any>? = null

    /**
     * isTimeValid is checked when an asset is offered, not when it is polled; returns null on an
     * empty cache.
     */
    fun pollAsset(): TMENativeAdAsset? {
        return adQueue.poll()
    }

    fun offerAssets(assetList: List<TMENativeAdAsset>) {
        assetList.forEach { asset ->
            offerAsset(asset)
        }
    }

    protected open fun handleAdAsset(asset: TMENativeAdAsset) {
        if (asset.isTimeValid) {
            // The preload is not awaited: onAdReady and the listener run at once, and the video
            // callbacks arrive later.
            if (shouldPreloadVideo(asset)) {
                asset.preloadVideo(object : TMEVideoPreloadListener {
                    override fun onVideoCache() {
                        LogUtil.d(tag, "onVideoCache")
                        onVideoCached(asset)
                    }

                    override fun onVideoCacheFailed(errorCode: Int, errorMsg: String) {
                        LogUtil.w(
                            tag,
                            "onVideoCacheFailed, errorCode = $errorCode, errorMsg = $errorMsg"
                        )
                        onVideoCacheFailed2()
                    }
                })
            }
            onAdReady(asset)
            listener?.onAdLoaded2(asset)
        } else {
            LogUtil.w(tag, "onAdLoaded, ad is not time valid")
            val error = AdError(-1, "timeInvalid")
            onLoadFailed(error)
            listener?.onAdFailed(error)
        }
    }

    protected open fun shouldPreloadVideo(asset: TMENativeAdAsset): Boolean = true

    protected open fun onVideoCached(asset: TMENativeAdAsset) = Unit

    protected open fun onVideoCacheFailed2() = Unit

    abstract fun onNoAd()
    abstract fun onLoadFailed(error: AdError?)
    abstract fun onAdReady(asset: TMENativeAdAsset)

    override fun onAdEvent(eventType: Int, params: Map<String, Any>?) = Unit

    /**
     * With cacheSize 3, a fourth offer is logged and ignored, as is any asset no longer
     * time-valid.
     */
    fun offerAsset(asset: TMENativeAdAsset) {
        if (adQueue.size >= cacheSize) {
            LogUtil.w(tag, "offer ad but reach cache size, return")
            return
        }
        if (!asset.isTimeValid) {
            LogUtil.w(tag, "offer $asset but time invalid, return")
            return
        }
        adQueue.offer(asset)
        LogUtil.i(tag, "offer success")
    }

    /**
     * 广告加在回调，失败
     * @param error 错误信息
     */
    override fun onAdError(error: AdError) {
        loading.set(false)
        LogUtil.e(tag, "load ad error (${error.errorCode}, ${error.errorMsg})")
        onLoadFailed(error)
        listener?.onAdFailed(error)
    }

    /**
     * 广告加载回调，成功
     * @param adList 原生广告列表
     */
    override fun onAdLoaded(adList: List<TMENativeAdAsset>) {
        // Cleared before the assets are handled, so a callback that calls loadAd again can start a
        // new request.
        loading.set(false)
        if (adList.isEmpty()) {
            LogUtil.w(tag, "onAdLoaded, adList is empty")
            // An empty result reaches only onNoAd; the listener is not called here.
            onNoAd()
            return
        }
        LogUtil.d(tag, "onAdLoaded, adList size = ${adList.size}")
        adList.forEach {
            handleAdAsset(it)
        }
    }

    /**
     * 清空所有缓存广告
     */
    fun release3() {
        adQueue.forEach {
            it.release()
        }
        adQueue.clear()
        // Nulling the listener stops later results of a pending request from reaching it, but the
        // subclass hooks still run.
        listener = null
    }
}
