/*
 * Keeps banner native ad assets by display index and remembers the last index written, so an asset
 * can follow its slot when that slot shifts. A ready asset preloads only its first image, and
 * video preloading is off.
 */
package app.ads

import com.tencent.component.utils.LogUtil
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import app.ad.BaseNativeAdDelegate
import java.util.concurrent.ConcurrentHashMap

class BannerAdDelegate(posId: String) : BaseNativeAdDelegate(posId) {

    private val assets = ConcurrentHashMap<Int, TMENativeAdAsset>()

    /**
     * Last index stored, moves included; it is -1 after creation or reset, and removeAsset leaves
     * it unchanged.
     */
    @Volatile
    private var adIndex = -1

    fun getAdIndex() = adIndex

    fun putAsset(asset: TMENativeAdAsset, index: Int) {
        adIndex = index
        assets[index] = asset
    }

    fun getAsset(index: Int) = assets[index]

    fun updateAdIndex(fromIndex: Int, toIndex: Int) {
        // E.g. moving 2 to 5 re-stores the asset at 5 and sets adIndex to 5; equal or negative
        // targets, or no asset at 2, only log.
        if (fromIndex != toIndex && toIndex >= 0) {
            assets.remove(fromIndex)?.let {
                putAsset(it, toIndex)
            } ?: LogUtil.g(TAG, "[updateRecordAdIndex] failed")
            return
        }
        LogUtil.g(TAG, "[updateRecordAdIndex] args illegal")
    }

    fun removeAsset(index: Int) {
        assets.remove(index)
    }

    fun reset() {
        adIndex = -1
        assets.clear()
    }

    override fun shouldPreloadVideo(asset: TMENativeAdAsset) = false

    override fun onAdReady(asset: TMENativeAdAsset) {
        //预加载一张第一个图片
        asset.preloadImageFromUrl(mutableListOf<String>().apply {
            // An asset with no images gives an empty list.
            asset.imageList.firstOrNull()?.let {
                add(it.imageUrl)
            }
        }) {
            onImagePreloaded(it)
        }
    }

    override fun onNoAd() {
    }

    override fun onLoadFailed(e: AdError?) {
    }

    companion object {
        private const val TAG = "BannerAdDelegate"

        private fun onImagePreloaded(result: Boolean?) {
            LogUtil.g(TAG, "preloadImageFromUrl result:$result")
        }
    }
}
