package com.norratra.ad.ams.exposure

import com.norratra.ad.report.ieg.IegReporter
import com.norratra.ad.report.ieg.TrackEvent
import com.norratra.ad.report.model.MadReportManager
import com.norratra.ad.report.model.VideoSeeInfo2
import com.norratra.ad.report.model.ReportTagCallback
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.http.HttpClient
import com.norratra.ad.common.log.Logger
import com.norratra.ad.common.performance.PerformanceReporter
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.VideoPlayMonitorUrl
import com.norratra.ad.tmead.core.madmodel.isAMSAd
import com.norratra.ad.tmead.core.madmodel.isIEGAd
import com.norratra.ad.tmead.core.madmodel.useThumbPlayer
import java.util.Vector
import java.util.concurrent.ConcurrentHashMap

open class VideoPlayTracker(val adInfo: AdInfo) {

    // playParams
    var startTime = 0
    var endTime = 0
    var duration = 0
    var lastTrackTime = 0
    var replayCount = 0
    var playSeqNo = 0
    var playId: String? = null
    var reportParams: VideoSeeInfo2 = VideoSeeInfo2()

    enum class EndType(val value: Int) {
        DEFAULT(0),
        CLICK_PAUSE(1),
        CLICK_AD(2),
        OTHER(3)
    }

    enum class StopType(val value: Int) {
        ERROR(2)
    }

    enum class PlayType(val value: Int) {
        AUTO_PLAY(11),
        CLICK_PLAY(12),
        REPLAY(13),
        AUTO_REPLAY(14)
    }

    enum class ScenePosition(val value: Int) {
        DEFAULT(0),
        VIDEO_TOP(7)
    }

    private val DIS_PERCENT = 500

    // 已上报过的播放事件，避免重复上报
    val trackedEvents = ConcurrentHashMap<String, Boolean>()
    // 多点监测上报
    var monitorUrls = Vector<VideoPlayMonitorUrl>(
        adInfo.report?.multiVideoPlayMonitorUrl ?: emptyList()
    )

    //是否使用thumbPlayer播放器
    val playerType: String
        get() = if (adInfo.useThumbPlayer()) "2" else "1"

    init {
        reportParams.videoPlayType = PlayType.AUTO_PLAY.value
        reportParams.videoPlayPosition = playSeqNo
        // Sets the end type to OTHER before any playback, so the first onPause is not blocked.
        resetState()
    }

    /**
     * 播放结束
     * @param endType EndType
     */

    open fun onComplete(
        totalDuration: Int,
        endType: Int = EndType.DEFAULT.value,
        videoScene: Int? = null,
        fullScreen: Int? = null,
        videoCloseType: Int? = null,
        openScene: String? = null
    ) {
        duration = totalDuration
        Logger.info(TAG, " onComplete totalDuration = $duration ")
        reportParams.videoEndType = endType
        endTime = duration

        // Report before zeroing startTime and endTime, because reportVideo reads them.
        reportVideo(videoScene, fullScreen, videoCloseType, openScene)
        startTime = 0
        endTime = 0
        lastTrackTime = 0
        // 播放完成后，回到自动循环播放
        reportParams.videoPlayType = PlayType.AUTO_REPLAY.value

        // Increment after reporting, so this report carries the count of earlier plays. The next
        // startAt sees a count above 0 and uses AUTO_REPLAY.
        replayCount++
        trackEvent("complete")
        // reset trackedEvents
        trackedEvents.clear()
    }

    /**
     * 播放期间暂停
     * @param _endTime Int
     * @param endType EndType
     */
    open fun onPause(
        _endTime: Int,
        endType: EndType = EndType.OTHER,
        videoScene: Int? = null,
        fullScreen: Int? = null,
        videoCloseType: Int? = null,
        openScene: String? = null
    ) {
        Logger.info(TAG, " onPause ")
        endTime = _endTime
        // A position before startTime means playback moved backward, so the segment counts from 0.
        if (endTime < startTime) {
            startTime = 0
            Logger.info(TAG, "onPause, endTime < startTime, reset startTime to 0")
        }
        // After a click-pause or click-ad end has been recorded, a later pause reports nothing.
        // resetState clears this on the next start or resume.
        if (reportParams.videoEndType == EndType.CLICK_AD.value ||
            reportParams.videoEndType == EndType.CLICK_PAUSE.value) {
            return
        }
        reportParams.videoEndType = endType.value
        reportVideo(videoScene, fullScreen, videoCloseType, openScene)
        trackEvent("pause")
    }

    /**
     * 播放失败或者播放过程中离开后续播放
     */
    open fun onStop(
        _endTime: Int,
        error: Boolean = false,
        videoScene: Int? = null,
        fullScreen: Int? = null,
        videoCloseType: Int? = null,
        openScene: String? = null
    ) {
        Logger.info(TAG, " onStop")
        endTime = _endTime
        if (endTime < startTime) {
            Logger.info(TAG, "onStop, endTime < startTime, reset startTime to 0")
            startTime = 0
        }
        if (error) {
            reportParams.videoPlayError = StopType.ERROR.value
            if (endTime == 0) {
                // 播放失败且未开始播放时置为1，避免上报被跳过
                endTime = 1
            }
            reportVideo(videoScene, fullScreen, videoCloseType, openScene)
        }
    }

    open fun onResume(
        position: Int,
        clickPlay: Boolean = false
    ) {
        startAt(position, clickPlay)
        trackEvent("resume")
    }

    /**
     * 点击开始播放和自动开始播放通过clickPlay参数区分
     */
    open fun onStart(
        position: Int,
        clickPlay: Boolean = false
    ) {
        startAt(position, clickPlay)
        trackEvent("start")
    }

    /**
     * 播放进度更新，按百分比触发四分位事件
     * @param position Int 当前播放位置
     * @param _duration Int 当前视频总时长
     * @param percent Int 当前播放位置占总时长百分比
     */
    open fun onProgress(
        position: Int,
        _duration: Int,
        percent: Int
    ) {
        duration = _duration
        // The ranges do not overlap, and trackedEvents lets each quartile fire once. startAt
        // clears trackedEvents, so quartiles can fire again after a resume.
        when (percent) {
            in 70..80 -> trackEvent("thirdQuartile")
            in 45..55 -> trackEvent("midpoint")
            in 20..30 -> trackEvent("firstQuartile")
        }

        triggerTrack(position, duration)
    }

    private fun triggerTrack(position: Int, totalDuration: Int) {
        if (!adInfo.isAMSAd()) {
            Logger.warn(TAG, "[triggerTrack], return")
            return
        }

        // Progress is handled at most once per 400 of position, and position 0 always passes. With
        // lastTrackTime 1000, position 1300 is skipped and 1400 is handled. After a backward jump
        // the difference is negative, so positions are skipped until they pass lastTrackTime +
        // 400.
        if (position != 0 && position - lastTrackTime < 400) {
            return
        }
        lastTrackTime = position
        //达到视频播放时长
        if (!adInfo.playTracked) {
            val playDuration = adInfo.report?.videoPlayDuration ?: 0
            if (position >= playDuration) {
                adInfo.playTracked = true

                adInfo.report?.videoPlayUrl?.forEach {
                    pingUrl(it)
                }
            }
        }

        //多点监测
        for (i in monitorUrls.size - 1 downTo 0) {
            //逆向遍历，移除元素不影响尚未处理的下标
            val monitor = monitorUrls[i]
            val t = monitor?.playTime ?: 0
            if (position >= t) {
                val urlList = monitorUrls[i]?.reportUrlList
                urlList?.forEach { url ->
                    if (url.isNotEmpty()) {
                        pingUrl(url)

                        Logger.warn(
                            TAG,
                            "多点播放监测, 时间点：${monitorUrls[i]?.playTime}, reportUrl：$url"
                        )
                    }
                }

                //处理完之后移除当前元素
                monitorUrls.remove(monitorUrls[i])
            }
        }
    }

    open fun startPlayback(position: Int, clickPlay: Boolean) {
        startAt(position, clickPlay)
        trackEvent("start")
    }

    fun reportVideo(
        videoScene: Int? = null,
        fullScreen: Int? = null,
        videoCloseType: Int? = null,
        openScene: String? = null
    ) {
        Logger.info(TAG, "reportVideo ")
        // A zero endTime means playback never got a position, so nothing is reported. onStop
        // forces 1 on error for that reason, and onComplete resets it to 0 only after reporting.
        if (endTime == 0) {
            Logger.info(TAG, " endTime is invalid, skip report ")
            return
        }

        if (endTime < startTime) {
            startTime = 0
            Logger.info(TAG, "endTime < startTime, reset startTime to 0")
        }

        val deltaTime = endTime - startTime
        var playTime = if (deltaTime < 0) 0 else deltaTime
        reportParams.videoBeginTime = startTime
        reportParams.videoEndTime = endTime
        reportParams.videoBeginFrame =
            if (startTime < 0 || startTime > DIS_PERCENT) 0 else 1
        // Both flags use a 500 margin. With startTime 300, videoBeginFrame is 1, and with 800 it
        // is 0. With duration 15000, an endTime of 14600 gives videoEndFrame 1, and 14400 gives 0.
        reportParams.videoEndFrame = if (endTime > duration - DIS_PERCENT) 1 else 0
        reportParams.videoPlayPosition = playSeqNo
        reportParams.videoReplayCount = replayCount
        reportParams.videoDuration = duration
        reportParams.videoPlayDuration = playTime

        Logger.info(TAG, " amsPlayReport：${reportParams.toString()}")

        val map = linkedMapOf<String, String?>()
        map["channel_type"] = openScene
        // playerType is also parsed with toLong for the performance record, so it must stay
        // numeric.
        map["playerType"] = playerType
        MadReportManager.reportVideoSee(
            adInfo,
            REPORT_VIDEO_SEE_TIME_EVENT,
            videoSeeInfo = reportParams,
            videoScene = videoScene,
            fullScreen = fullScreen,
            videoCloseType = videoCloseType,
            extraJson = MadReportManager.toExtraJson(map),
            outPlayId = playId
        )

        PerformanceReporter.report(adInfo.playSeq) {
            PerformanceInfo(REPORT_VIDEO_SEE_TIME_EVENT)
                .setResourceType(playerType.toLong())
                .setPosId(adInfo.posId)
                .setCompleteTime((endTime - startTime).toLong())
        }
    }

    fun trackEvent(event: String) {
        if (!adInfo.isIEGAd()) {
            return
        }

        // Each event name is sent at most once between clears. onComplete and resetState clear the
        // record.
        if (trackedEvents[event] == true) {
            return
        }

        val eventName = when (event) {
            "start" -> IegReporter.IegEventType.AD_APK_PLAY_START.value
            "complete" -> IegReporter.IegEventType.AD_APK_PLAY_COMPLETE.value
            "pause" -> IegReporter.IegEventType.AD_APK_PLAY_PAUSE.value
            "resume" -> IegReporter.IegEventType.AD_APK_PLAY_RESUME.value
            "firstQuartile" -> IegReporter.IegEventType.AD_APK_PLAY_ONE_QUARTER.value
            "midpoint" -> IegReporter.IegEventType.AD_APK_PLAY_ONE_HALF.value
            "thirdQuartile" -> IegReporter.IegEventType.AD_APK_PLAY_THREE_QUARTER.value
            else -> ""
        }

        val extraInfo = IegReporter.ExtraInfo().apply {
            playEvent = eventName
        }
        val reportEvent = TrackEvent(adInfo, REPORT_VIDEO_SEE_TIME_EVENT, null, null, null, null, extraInfo)

        if (adInfo.isIEGAd()) {
            ViewUtils.post(reportEvent)
        }

        // Mark the event only after the report call, so a throw inside it leaves the event
        // unmarked.
        trackedEvents[event] = true
    }

    /**
     * 重置playEnd的标识
     */
    fun resetState() {
        reportParams.videoEndType = EndType.OTHER.value
        reportParams.videoPlayError = 0
        trackedEvents.clear()
    }

    private fun startAt(
        position: Int,
        clickPlay: Boolean
    ) {
        resetState()
        Logger.info(TAG, " onStart position $position")
        if (replayCount > 0) {
            reportParams.videoPlayType = PlayType.AUTO_REPLAY.value
        }
        // A click play overrides both the initial AUTO_PLAY and the AUTO_REPLAY set after
        // completion. Otherwise the previous play type is kept.
        if (clickPlay) {
            reportParams.videoPlayType = PlayType.CLICK_PLAY.value
        }
        startTime = position

        // For non-AMS ads, the play URLs are reported only when playback starts within the first
        // 500 of the video.
        if (!adInfo.isAMSAd() && position < 500) {
            MadReportManager.reportVideoPlayUrls(adInfo)
        }
    }

    fun pingUrl(url: String?) {
        if (url.isNullOrEmpty()) {
            Logger.warn(TAG, "[triggerTrack], url is empty")
            return
        }
        Logger.info(TAG, "播放检测链 url: $url")
        HttpClient.getInstance().enqueue(Request.Builder()
            .withUrl(url)
            .build(), ReportTagCallback(TAG))
    }

    companion object {
        private const val TAG = "MadPlayTrackHandler"
        private const val REPORT_VIDEO_SEE_TIME_EVENT = "video_see_time"
    }

}
