/*
 * Each player callback the card cares about becomes a named widget event and goes through send,
 * which runs dispatchEvent in a block launched on the widget's script context. Callbacks the
 * script does not receive are left empty. The once-only guards, hasReportPreparedCost and
 * hasReportRenderingStart, are stored on the TMEVideoView rather than here, so they apply to the
 * view itself. The prepared-cost report relies on the view's prepareStartTime being stamped before
 * the player reports ready.
 */
package com.norratra.ad.dynamic.vl.widget

import android.os.SystemClock
import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.core.player.PlayerInfo
import com.norratra.ad.env.report.ActionReport
import com.norratra.ad.env.report.AdEventReporter

/**
 * Hands a VL video widget's playback to its script as the widget's events (play, pause, stop,
 * ended, timeupdate, error, renderingstart, each once where it can only happen once), and reports
 * how long the video took to prepare ("video_prepared", once per widget).
 */
class VideoControllerListenerImpl(private val videoView: TMEVideoView) : MediaControllerListener {

    /**
     * All script events pass through here. dispatchEvent is not called directly in the player
     * callback but inside the block given to the script context. Events without data get an empty
     * map.
     */
    private fun send(event: String, params: Map<String, Any> = emptyMap()) {
        videoView.scriptContext.launch(false) {
            videoView.dispatchEvent(event, params)
        }
    }

    override fun onVideoReady() {
        // The flag is checked and set before the report is built, so a second ready callback for
        // the same view returns at once.
        if (videoView.hasReportPreparedCost) return
        videoView.hasReportPreparedCost = true
        AdEventReporter.report(ActionReport("video_prepared").apply {
            posId = videoView.videoProperty?.posId
            reqSeq = videoView.playSeq
            // Both times come from the same monotonic clock. For example, a prepareStartTime of
            // 10,000 ms and a ready callback at 10,350 ms give a timeCost of 350 ms.
            timeCost = SystemClock.elapsedRealtime() - videoView.prepareStartTime
            ext = videoView.reportVideoPath
        })
    }

    override fun onVideoStart() = send(TMEVideoView.VIDEO_EVENT_PLAY)

    /**
     * Resume sends the same play event as start, so the script cannot tell the two apart.
     */
    override fun onVideoResume() = send(TMEVideoView.VIDEO_EVENT_PLAY)

    override fun onVideoPause() = send(TMEVideoView.VIDEO_EVENT_PAUSE)

    override fun onVideoStop() = send(TMEVideoView.VIDEO_EVENT_STOP)

    override fun onVideoComplete(videoDuration: Int) =
        send(TMEVideoView.VIDEO_EVENT_ENDED, mapOf(TMEVideoView.VIDEO_PARAMS_DURATION to videoDuration))

    /**
     * The progress argument is not passed on. For example, onProgressUpdate(40, 12000, 30000)
     * sends position 12000 and duration 30000.
     */
    override fun onProgressUpdate(progress: Int, playDuration: Int, duration: Int) = send(
        TMEVideoView.VIDEO_EVENT_TIME_UPDATE,
        mapOf(TMEVideoView.VIDEO_PARAMS_POSITION to playDuration, TMEVideoView.VIDEO_PARAMS_DURATION to duration)
    )

    override fun onVideoError(whatError: Int, extraCode: Int) = send(
        TMEVideoView.VIDEO_EVENT_ERROR,
        mapOf(TMEVideoView.VIDEO_PARAMS_WHAT to whatError, TMEVideoView.VIDEO_PARAMS_EXTRA to extraCode)
    )

    override fun onVideoRenderingStart() {
        if (videoView.hasReportRenderingStart) return
        videoView.hasReportRenderingStart = true
        send(TMEVideoView.VIDEO_EVENT_RENDERING_START)
    }

    /**
     * These player callbacks are received but send nothing to the script and report nothing.
     */
    override fun onADButtonClicked() {}

    override fun onEnterFSButtonClicked() {}

    override fun onInfoChanged(playerInfo: PlayerInfo?) {}

    override fun onReplayButtonClicked() {}

    override fun onVideoBufferingEnd() {}

    override fun onVideoBufferingStart() {}

    override fun onVideoPlayJank() {}

    override fun onVideoRelease() {}

    override fun onVideoViewAttached() {}

    override fun onVideoViewDetached() {}

    override fun updateDownloadPlayProgress(progress: Int) {}
}
