/*
 * Wraps a MaskAdImpl built at construction and forwards each IMaskAd call to it, so the mask ad
 * logic lives in MaskAdImpl while this class only delegates. The caller's listener is wrapped in
 * MaskAdListenerProxy before it reaches the implementation. Because impl is read with safe calls,
 * a null impl makes the boolean calls return false, the nullable getters return null and the rest
 * do nothing. The companion records the last show time in MaskAdExtraStore.
 */
package com.norratra.ad.integration.maskad

import android.content.Context
import android.webkit.ValueCallback
import android.widget.RelativeLayout

import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.common.log.Logger
import com.norratra.ad.integration.maskad.impl.IMaskAd
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdContainer
import com.norratra.ad.mask.MaskAdExtraStore
import com.norratra.ad.mask.MaskAdImpl
import com.norratra.ad.mask.MaskAdListenerProxy

class TMEMaskAd(context: Context, slotId: String, listener: TMEMaskAdListener) :
    IMaskAd(context, slotId, listener) {

    /**
     * The nullable var is what the safe calls below depend on; the implementation gets the proxy,
     * never the raw listener.
     */
    private var impl: IMaskAd? = MaskAdImpl(context, slotId, MaskAdListenerProxy(listener))

    companion object {
        private const val TAG = "TMEMaskAd"

        // Stores the current wall-clock time in milliseconds under the "lastShowTime" extra key of
        // MaskAdExtraStore.
        fun updateSplashShowTime() {
            // Any exception from the store or from building the key is caught and only logged, so
            // failing to record the time never reaches the caller.
            try {
                val prefs = MaskAdExtraStore.instance
                prefs.putLong(prefs.buildKey("lastShowTime"), System.currentTimeMillis())
            } catch (e: Exception) {
                Logger.info(TAG, "updateSplashShowTime ")
            }
        }

    }

    override fun preloadAd(loadAdParams: LoadAdParams?) {
        impl?.preloadAd(loadAdParams)
    }

    override fun preloadAdByJson(json: String) {
        impl?.preloadAdByJson(json)
    }

    override fun getS2SRequestParams(count: Int, loadAdParams: LoadAdParams?): String? {
        return impl?.getS2SRequestParams(count, loadAdParams)
    }

    override fun setCustomViewConfig(config: TMEMaskAdCustomViewConfig) {
        impl?.setCustomViewConfig(config)
    }

    override fun canShow(): Boolean {
        // The Elvis fallback makes a missing implementation report that nothing can be shown.
        return impl?.canShow() ?: false
    }

    override fun showAd(maskContainer: TMENativeAdContainer, bannerContainer: TMENativeAdContainer?): Boolean {
        // Returns false when impl is null, so callers cannot tell this case from a failed render.
        return impl?.showAd(maskContainer, bannerContainer) ?: false
    }

    override fun createBannerView(): RelativeLayout? {
        return impl?.createBannerView()
    }

    override fun release(type: TMEMaskType?) {
        impl?.release(type)
    }


    override fun getOriginNativeAsset(): TMENativeAdAsset? {
        return impl?.getOriginNativeAsset()
    }

    override fun feedbackClose(type: TMEMaskType?) {
        impl?.feedbackClose(type)
    }

    override fun muteVideo(mute: Boolean) {
        impl?.muteVideo(mute)

    }

    override fun pauseVideo() {
        impl?.pauseVideo()
    }

    override fun resumeVideo() {
        impl?.resumeVideo()
    }

    override fun setOnMuteVideo(callback: ValueCallback<Boolean>) {
        impl?.setOnMuteVideo(callback)
    }

    override fun showMaskAnimStart() {
        impl?.showMaskAnimStart()
    }
}
