/*
 * Handles video native ads: an asset still within its valid time starts video and first-image
 * preloading and is reported loaded; otherwise the listener gets error -2. Load failures pass
 * straight to the listener.
 */
package app.ads

import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import app.ad.BaseNativeAdDelegate

class VideoAdDelegate(posId: String) : BaseNativeAdDelegate(posId) {

    override fun handleAdAsset(asset: TMENativeAdAsset) {
        if (asset.isTimeValid) {
            asset.preloadVideo(VideoPreloadListener())
            onAdReady(asset)
            listener?.onAdLoaded2(asset)
        } else {
            listener?.onAdFailed(AdError(-2, "ad not time valid!"))
        }
    }

    override fun onAdReady(asset: TMENativeAdAsset) {
        asset.preloadImageFromUrl(mutableListOf<String>().apply {
            // An asset with no images passes an empty list to preload.
            asset.imageList.firstOrNull()?.let {
                add(it.imageUrl)
            }
        }) {
            onPreloadResult(it)
        }
    }

    override fun onNoAd() {}

    override fun onLoadFailed(e: AdError?) {
        listener?.onAdFailed(e)
    }

    companion object {
        private fun onPreloadResult(result: Boolean?) {
        }
    }
}
