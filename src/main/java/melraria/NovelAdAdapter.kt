/*
 * Handles native ad assets for this placement on top of BaseNativeAdDelegate. handleAdAsset
 * reports an asset whose time check fails as a failure. Otherwise it starts a video preload, lets
 * onAdReady preload the first image and then reports onAdLoaded2. Load failures go to the listener
 * unchanged, and the no-ad and video-cache callbacks do nothing further. Each override first
 * checks one bit of SwordSwitches.switches1; if the bit is set and SwordProxy reports the call as
 * supported, it returns before running its own body.
 */
package melraria

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.ad.integration.TMEVideoPreloadListener
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import app.ad.BaseNativeAdDelegate

class NovelAdAdapter(posId: String) : BaseNativeAdDelegate(posId) {

    override fun handleAdAsset(tmeNativeAdAsset: TMENativeAdAsset) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[644].toInt() shr 7) and 1) > 0
                && SwordProxy.proxyOneArg(tmeNativeAdAsset, this, 5160).isSupported) {
            return
        }
        if (!tmeNativeAdAsset.isTimeValid()) {
            // The asset is rejected with code -2, and onAdLoaded2 is never called for it.
            listener?.onAdFailed(AdError(-2,
                    "ad not time valid!"))
            return
        }
        // Both preloads are only started here; onAdLoaded2 fires without waiting for either of
        // them to finish.
        tmeNativeAdAsset.preloadVideo(VideoCacheListener())
        onAdReady(tmeNativeAdAsset)
        listener?.onAdLoaded2(tmeNativeAdAsset)
    }

    override fun onAdReady(tmeNativeAdAsset: TMENativeAdAsset) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[646].toInt() shr 1) and 1) > 0
                && SwordProxy.proxyOneArg(tmeNativeAdAsset, this, 5170).isSupported) {
            return
        }
        // Only the first image URL is preloaded. An asset with no images passes an empty list, and
        // the empty callback discards the outcome.
        val url = arrayListOf<String>()
        tmeNativeAdAsset.getImageList().firstOrNull()?.let {
            url.add(it.getImageUrl())
        }
        tmeNativeAdAsset.preloadImageFromUrl(url) {
        }
    }

    override fun onLoadFailed(adError: AdError?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[647].toInt() shr 5) and 1) > 0
                && SwordProxy.proxyOneArg(adError, this, 5182).isSupported) {
            return
        }
        // adError is forwarded as is, even when null. Nothing happens if no listener is set.
        listener?.onAdFailed(adError)
    }

    override fun onNoAd() {

    }

    class VideoCacheListener : TMEVideoPreloadListener {

        override fun onVideoCache() {}

        override fun onVideoCacheFailed(errorCode: Int, errorMsg: String) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[639].toInt() shr 2) and 1) > 0
                    && SwordProxy.proxyMoreArgs(arrayOf<Any?>(errorCode, errorMsg), this, 5115).isSupported) {
                return
            }
        }
    }
}
