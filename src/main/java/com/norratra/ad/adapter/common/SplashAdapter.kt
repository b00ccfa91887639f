package com.norratra.ad.adapter.common

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.norratra.ad.common.video.VideoView2
import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.init.Params

/**
 * The base of a network's splash adapter (SplashControllerImpl drives it): takes the host's views
 * and settings, fetches one splash ad and shows it in the host's container. Its events go to the
 * adapter's listener. A setting the network does not use is ignored.
 */
abstract class SplashAdapter(context: Context, entry: AdNetworkEntry, params: Params) :
    AdAdapter(context, entry, params) {

    /** The host's views, laid over the network's splash when it shows. */
    protected open var mSkipView: View? = null
    protected open var mFloatView: View? = null
    protected open var mAdLogoView: View? = null

    /** The host's ad-mark view, in a full-size layer over the splash. */
    protected val logoViewContainer: View
        get() = FrameLayout(context).apply {
            mAdLogoView?.let { logo ->
                (logo.parent as? ViewGroup)?.removeView(logo)
                addView(logo)
            }
        }

    /** The ad mark shown when the host gives none. */
    protected val defaultAdLogoView: View
        get() = android.widget.TextView(context).apply { text = "广告" }

    abstract fun fetchAdOnly()

    open fun showAd(container: ViewGroup, extraParams: HashMap<String, Any>?) = showAd(container)

    /** The show of a network that takes no extras. */
    open fun showAd(container: ViewGroup) {}

    fun triggerShowAd(container: ViewGroup, extraParams: HashMap<String, Any>? = null) {
        showAd(container, extraParams)
    }

    open fun setSkipView(skipView: View) {
        mSkipView = skipView
    }

    open fun setFloatView(floatView: View) {
        mFloatView = floatView
    }

    open fun setAdLogoView(adLogoView: View) {
        mAdLogoView = adLogoView
    }

    open fun setPureSkipView(pureSkipView: View) {}

    open fun setPreloadView(view: View) {}

    open fun setVideoView(videoView: VideoView2?, autoMute: Boolean) {}

    open fun setVolumeIcon(volumeOnIcon: View, volumeOffIcon: View) {}

    open fun setEasterEggVolumeIcon(volumeOnIcon: View, volumeOffIcon: View) {}

    open fun setFetchDelay(fetchDelay: Int) {}

    open fun setTags(tags: Map<String, String>) {}

    open fun setVolumeIconMargin(topMargin: Int, leftMargin: Int) {}

    open fun setVolumeIconEasterEggMargin(topMargin: Int, leftMargin: Int) {}

    open fun setPlatFromMargin(topMargin: Int, leftMargin: Int) {}

    open fun setSplashButtonGuideViewHeight(height: Int) {}

    open fun setNeedSplashButtonGuideView(need: Boolean) {}

    open fun setNeedUseCustomDynamicFloatView(need: Boolean) {}

    open fun setNeedUseCustomFloatViewPosition(need: Boolean) {}

    open fun setVipEarningLayoutParams(layoutParams: FrameLayout.LayoutParams) {}

    open fun setOneShotFocusViewRect(rect: Rect) {}

    /** A load error of the network, for its own report. */
    open fun pickAdError(errorCode: Int, errorMsg: String) {}

    open fun reportNoUseSplashReason(reason: Int) {}
}
