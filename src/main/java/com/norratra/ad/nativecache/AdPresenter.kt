package com.norratra.ad.nativecache

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import com.norratra.ad.init.Params
import com.norratra.ad.nativead.callback.NativeAdEventForwarder
import com.norratra.ad.report.model.VideoSeeInfo2

/**
 * What the mediation asset (nativead.callback.NativeAdAsset) asks of a native ad's style
 * presenter beside AdDelegate's members: its listener, binding its views, its media's preload and
 * play state, widget clicks, its logo and network, and its end card / mid card and close support.
 */
interface AdPresenter {

    /** Whether the style can show its close; AdDelegate's factory drops a presenter that can't. */
    val isShowCloseSupported: Boolean

    /** The listener of the ad's events (the host's listeners behind it). */
    fun setListenerAdapter(listener: NativeAdEventForwarder)

    /** Binds the ad to its container: clickViews take the ad's click, creativeViews its material. */
    fun bindViews(viewGroup: ViewGroup, clickViews: List<View>?, creativeViews: List<View>?, params: Params)

    /** Preloads the ad's media; mode, start and end are the client's preload type and part sizes. */
    fun preloadMedia(listener: AdDownloadCallback, mode: Int?, start: Long?, end: Long?)

    fun startVideo()

    fun stopVideo()

    fun pauseVideo()

    fun resumeVideo()

    /** A widget of the host's template was clicked; false when the style doesn't take the click. */
    fun onWidgetClick(view: View, type: String): Boolean

    fun getAdLogoBitmap(): Bitmap?

    /** The ad network the ad came from. */
    fun getNetworkType(): String?

    fun isEndcardEnabled(): Boolean

    fun isMidcardEnabled(): Boolean

    fun notifyMuteChanged(mute: Boolean)

    fun onAudioPlayStart()

    fun reportSeeTime(videoSeeInfo: VideoSeeInfo2)
}
