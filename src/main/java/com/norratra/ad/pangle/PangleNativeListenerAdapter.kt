/*
 * Adapts Pangle native, draw-video and app-download callbacks to the host's TME listeners, and
 * feeds ad reporting and video play tracking. Each callback logs, forwards to the matching
 * optional listener, then updates local state or reports. Several fields are shared across
 * callbacks: onShow stamps the exposure time on adInfo that reportClick later subtracts, and
 * reportClick sets lastAction, which onVideoPaused reads. onProgressUpdate stores the position and
 * duration that the complete, pause, resume and error callbacks pass to the tracker. When adInfo
 * is null, no reporting or tracking happens and only the listeners are driven.
 */
package com.norratra.ad.pangle

import android.view.View
import com.bykv.vk.openvk.TTAppDownloadListener
import com.bykv.vk.openvk.TTDrawVfObject
import com.bykv.vk.openvk.TTNtObject
import com.bykv.vk.openvk.TTVfObject
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.ams.exposure.VideoPlayTracker
import com.norratra.ad.init.Params
import com.norratra.ad.integration.TMEDownloadListener
import com.norratra.ad.integration.TMEVideoListener
import com.norratra.ad.integration.nativead.TMENativeAdEventListener
import com.norratra.ad.common.log.Logger
import com.norratra.ad.report.model.ExposeInfo
import com.norratra.ad.report.model.ExposeType
import com.norratra.ad.report.model.MadReportManager
import com.norratra.ad.tmead.core.madmodel.AdInfo

private const val TAG = "PANGLE:PangleNativeListenerAdapter"

class PangleNativeListenerAdapter(val params: Params, entry: AdNetworkEntry, val adInfo: AdInfo?) :
    TTVfObject.VideoVfListener, TTNtObject.AdInteractionListener, TTAppDownloadListener,
    TTDrawVfObject.DrawVideoListener {
    var videoListener: TMEVideoListener? = null
    var nativeListener: TMENativeAdEventListener? = null
    var downloadListener: TMEDownloadListener? = null
    // 1 idle, 2 active, 3 paused, 4 failed, 5 finished, 6 installed
    var downloadState: Int = 1
    var downloadProgress: Int = 0
    var started = false
    var currentPosition = 0L
    var duration = 0L
    /**
     * Null when adInfo is null, which turns every tracker call below into a no-op.
     */
    val progressReporter = adInfo?.let { VideoPlayTracker(it) }

    /**
     * Nothing in this class clears it, so once a click has happened, every later pause is reported
     * with CLICK_AD rather than OTHER.
     */
    @Volatile
    var lastAction: VideoPlayTracker.EndType? = null

    /**
     * Marks the last action as a click even without adInfo, then reports the click with the time
     * since exposure. A null expoTime counts as 0, and an exception during the computation leaves
     * diffTime at 0.
     */
    fun reportClick() {
        lastAction = VideoPlayTracker.EndType.CLICK_AD
        adInfo?.let {
            // Milliseconds between exposure and click
            var diffTime = 0

            try {
                val clickTime = System.currentTimeMillis()
                val expoTime = it.expoTime
                diffTime = (clickTime - (expoTime ?: 0L)).toInt()
            } catch (ex: Exception) {
                Logger.debug(TAG, "ex:${ex.message}")
            }

            val exposeType = ExposeType.LOOSE
            MadReportManager.reportClickAction(it, exposeInfo = ExposeInfo(exposeType, diffTime, 100))
        }
    }

    /**
     * onClick, onClicked and onCreativeClick all behave the same way: they notify a click and
     * report it. onClickRetry only logs.
     */
    override fun onClick() {
        Logger.info(TAG, "onClick")
        nativeListener?.onADClick()
        reportClick()
    }

    override fun onClickRetry() {
        Logger.info(TAG, "onClickRetry")
    }

    override fun onClicked(view: View?, ntObject: TTNtObject?) {
        Logger.info(TAG, "onAdClicked")
        nativeListener?.onADClick()
        reportClick()
    }

    override fun onCreativeClick(view: View?, ntObject: TTNtObject?) {
        Logger.info(TAG, "onAdCreativeClick")
        nativeListener?.onADClick()
        reportClick()
    }

    override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
        Logger.debug(
            TAG,
            "onDownloadActive: totalBytes = $totalBytes, currBytes = $currBytes, fileName = $fileName, appName = $appName"
        )
        // Whole-percent progress by integer division, guarded against a zero total: 500 of 2000
        // bytes gives 500 * 100 / 2000 = 25.
        val progress = if (totalBytes == 0L) {
            0L
        } else {
            currBytes * 100 / totalBytes
        }
        // The listener sees the new progress before downloadState and downloadProgress are
        // updated.
        downloadListener?.onDownloadActive(progress.toInt())
        downloadState = 2
        downloadProgress = progress.toInt()
    }

    override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
        Logger.info(
            TAG,
            "onDownloadFailed: totalBytes = $totalBytes, currBytes = $currBytes, fileName = $fileName, appName = $appName"
        )
        downloadListener?.onDownloadFailed()
        downloadState = 4
    }

    override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {
        Logger.info(TAG, "onDownloadFinished: totalBytes = $totalBytes, fileName = $fileName appName = $appName")
        downloadListener?.onDownloadFinished()
        downloadState = 5
    }

    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
        Logger.info(
            TAG,
            "onDownloadPaused: totalBytes = $totalBytes, currBytes = $currBytes, fileName = $fileName, appName = $appName"
        )
        downloadListener?.onDownloadPaused()
        downloadState = 3
    }

    /**
     * Going idle resets the state to 1 but leaves downloadProgress untouched.
     */
    override fun onIdle() {
        Logger.info(TAG, "onIdle: ")
        downloadListener?.onIdle()
        downloadState = 1
    }

    override fun onInstalled(fileName: String, appName: String) {
        Logger.info(TAG, "onInstalled: fileName = $fileName, appName = $appName")
        downloadListener?.onInstalled(fileName, appName)
        downloadState = 6
    }

    override fun onProgressUpdate(current: Long, duration: Long) {
        Logger.debug(TAG, "onProgressUpdate current = $current, duration = $duration")
        // Stored so that later lifecycle callbacks, which carry no position, can hand the tracker
        // the last known values; for example, current 15000 and duration 60000 give a ratio of 25.
        currentPosition = current
        this.duration = duration
        videoListener?.onProgressUpdate(current, duration)
        // This whole-percent ratio is computed before the tracker call; an unknown duration of 0
        // yields 0.
        val ratio = if (duration == 0L) 0L else current * 100 / duration
        progressReporter?.onProgress(current.toInt(), duration.toInt(), ratio.toInt())
    }

    override fun onShow(ntObject: TTNtObject?) {
        Logger.info(TAG, "onAdShow")
        nativeListener?.onADShow()
        // The exposure time is stamped before any report, so a later click is measured from this
        // show.
        adInfo?.run {
            expoTime = System.currentTimeMillis()
            val ext = mutableMapOf<String, String?>()
            // The same extra map, holding only channel_type, is serialized for the custom show
            // report and for both exposure reports.
            ext["channel_type"] = params.getString("channel_type")
            val extJson = MadReportManager.toExtraJson(ext)
            MadReportManager.reportCustomAction(this, "show", "show_success", extraMsg = extJson)
            AdEventReporter.report("show", this)
            // A loose exposure and then a strict exposure are reported at once for the same show,
            // each followed by its own event report.
            MadReportManager.reportExposeWithCallback(
                this,
                exposeInfo = ExposeInfo(ExposeType.LOOSE, 0, 1),
                extraMsg = MadReportManager.toExtraJson(ext)
            )
            AdEventReporter.report("wideExpo", this)
            MadReportManager.reportExposeWithCallback(
                this,
                exposeInfo = ExposeInfo(ExposeType.STRICT, 0, 1), extraMsg = MadReportManager.toExtraJson(ext)
            )
            AdEventReporter.report("expo", this)
        }
    }

    override fun onVideoComplete(vfObject: TTVfObject?) {
        Logger.info(TAG, "onVideoComplete")
        // Position is reset before notifying, so a resume after completion reports 0; the
        // tracker's completion uses the duration from the last progress update.
        currentPosition = 0L
        videoListener?.onVideoAdComplete()
        progressReporter?.onComplete(duration.toInt())
    }

    override fun onVideoContinuePlay(vfObject: TTVfObject?) {
        Logger.info(TAG, "onVideoContinuePlay")
        videoListener?.onVideoResume()
        progressReporter?.onResume(currentPosition.toInt())
    }

    override fun onVideoError(errorCode: Int, extraCode: Int) {
        Logger.info(TAG, "onVideoError")
        // The public listener gets an empty message and extraCode is dropped; the tracker is
        // stopped at the last known position.
        videoListener?.onVideoError(errorCode, "")
        progressReporter?.onStop(currentPosition.toInt(), true)
    }

    override fun onVideoLoad(vfObject: TTVfObject?) {
        Logger.info(TAG, "onVideoLoad")
        videoListener?.onVideoLoad()
    }

    override fun onVideoPaused(vfObject: TTVfObject?) {
        Logger.info(TAG, "onVideoPaused")
        videoListener?.onVideoAdPaused()
        // Through lastAction, a pause that follows a click is attributed to CLICK_AD; otherwise
        // the pause is attributed to OTHER.
        progressReporter?.onPause(currentPosition.toInt(), lastAction ?: VideoPlayTracker.EndType.OTHER)
    }

    override fun onVideoStartPlay(vfObject: TTVfObject?) {
        Logger.info(TAG, "onVideoStartPlay")
        // Only the first start is forwarded. Nothing in this class resets started, so a replay
        // after completion reaches neither the listener nor the tracker, and resumes arrive
        // through onVideoContinuePlay.
        if (started) {
            return
        }
        started = true
        videoListener?.onVideoAdStartPlay()
        progressReporter?.onStart(currentPosition.toInt())
    }
}
