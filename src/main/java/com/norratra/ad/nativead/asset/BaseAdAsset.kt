package com.norratra.ad.nativead.asset

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.norratra.ad.common.media.MediaOption
import com.norratra.ad.init.Params
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.nativecache.AdEventCallback
import com.norratra.ad.report.model.ExposeInfo
import com.norratra.ad.report.model.ExposeType
import com.norratra.ad.report.model.MadReportManager
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.nativead.widget.BaseMediaView
import com.norratra.ad.tmead.nativead.widget.MediaView

/**
 * A card style with its own media and exposure: binding the views binds the ad view
 * ([bindAdView]: by default its exposure is tracked on the container), binding the media prepares
 * and then starts it ([prepareMedia], [startMedia]), and the host's visibility reaches
 * [onWindowVisibilityChanged].
 */
open class BaseAdAsset(adInfo: AdInfo, specificationId: String, horizontal: Boolean) :
    BaseMediaNativeAdAsset(adInfo, specificationId, horizontal) {

    /** Tracks the ad view's exposure once it is bound (reportViewExposure). */
    var exposeTracker: ExposeTracker? = null

    override fun createMediaView(container: ViewGroup, videoUrl: String, mediaOption: MediaOption): BaseMediaView? =
        MediaView(container.context, 3, "", mediaOption.videoMute, mediaOption)

    override fun bindViews(viewGroup: ViewGroup, clickViews: List<View>?, creativeViews: List<View>?, params: Params) {
        super.bindViews(viewGroup, clickViews, creativeViews, params)
        bindAdView(viewGroup, clickViews, creativeViews, params)
    }

    open fun bindAdView(container: ViewGroup, clickableViews: List<View>?, creativeViews: List<View>?, params: Params) {
        reportViewExposure(params, container)
    }

    /** Starts tracking the container's exposure (loose once any of it shows, strict at half). */
    fun reportViewExposure(params: Params, container: ViewGroup) {
        adParams = params
        exposeTracker?.stop()
        exposeTracker = ExposeTracker(container).also { it.start() }
    }

    override fun bindMediaView(container: ViewGroup, mediaOption: TMEMediaOption, callback: AdEventCallback) {
        prepareMedia(container, mediaOption, callback)
    }

    open fun prepareMedia(mediaContainer: ViewGroup, tmeMediaOption: TMEMediaOption, listener: AdEventCallback) {
        startMedia(mediaContainer, tmeMediaOption, listener)
    }

    open fun startMedia(mediaContainer: ViewGroup, tmeMediaOption: TMEMediaOption, listener: AdEventCallback) {
        super.bindMediaView(mediaContainer, tmeMediaOption, listener)
    }

    override fun notifyVisibilityChanged(visible: Boolean) {
        super.notifyVisibilityChanged(visible)
        onWindowVisibilityChanged(if (visible) View.VISIBLE else View.GONE)
    }

    open fun onWindowVisibilityChanged(visibility: Int) {
    }

    override fun release() {
        exposeTracker?.stop()
        exposeTracker = null
        super.release()
    }

    /**
     * The ad view's exposure: checked before each draw of the container; the ad's loose and
     * strict flags keep each from being reported twice.
     */
    inner class ExposeTracker(private val container: ViewGroup) : ViewTreeObserver.OnPreDrawListener {

        fun start() {
            container.viewTreeObserver.addOnPreDrawListener(this)
        }

        fun stop() {
            container.viewTreeObserver.removeOnPreDrawListener(this)
        }

        override fun onPreDraw(): Boolean {
            val area = container.width.toLong() * container.height
            val rect = Rect()
            if (area <= 0 || !container.isShown || !container.getGlobalVisibleRect(rect)) {
                return true
            }
            val visible = rect.width().toLong() * rect.height()
            if (visible > 0 && adInfo.looseExposeTracked.compareAndSet(false, true)) {
                onLooseExpose()
            }
            if (visible * 2 >= area && adInfo.strictExposeTracked.compareAndSet(false, true)) {
                onStrictExpose()
            }
            if (adInfo.looseExposeTracked.get() && adInfo.strictExposeTracked.get()) {
                stop()
            }
            return true
        }

        fun onLooseExpose() {
            onAdExposed()
            MadReportManager.reportExposeAction(adInfo, ExposeInfo(ExposeType.LOOSE, 0, 0))
            adListener?.onADShow()
        }

        fun onStrictExpose() {
            MadReportManager.reportExposeAction(adInfo, ExposeInfo(ExposeType.STRICT, 0, 50))
        }
    }
}
