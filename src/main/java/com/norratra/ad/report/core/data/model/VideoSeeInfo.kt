/*
 * Carries video or audio playback figures for a report, copied from the AdReportInfo's
 * extraConfig. bindReportInfo copies them only for the video_see_time and audio_play_end actions.
 * isValid then accepts the section only once videoBeginTime is set. For any other action the
 * section stays invalid unless its fields were set directly.
 */
package com.norratra.ad.report.core.data.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.report.mad.api.model.BaseReport
import com.norratra.ad.report.model.AdReportInfo

data class VideoSeeInfo(
    // 1: the see time goes by the dedicated video see-time report; else (or missing) with the
    // see-time info of the event
    @SerializedName("video_report_type")
    var videoReportType: Int? = null,
    @SerializedName("video_begin_time")
    var videoBeginTime: Int? = null,
    @SerializedName("video_end_time")
    var videoEndTime: Int? = null,
    @SerializedName("video_begin_frame")
    var videoBeginFrame: Int? = null,
    @SerializedName("video_end_frame")
    var videoEndFrame: Int? = null,
    @SerializedName("video_play_position")
    var videoPlayPosition: Int? = null,
    @SerializedName("video_play_type")
    var videoPlayType: Int? = null,
    @SerializedName("video_end_type")
    var videoEndType: Int? = null,
    @SerializedName("video_play_error")
    var videoPlayError: Int? = null,
    @SerializedName("video_duration")
    var videoDuration: Int? = null,
    @SerializedName("video_play_duration")
    var videoPlayDuration: Int? = null,
    @SerializedName("video_replay_count")
    var videoReplayCount: Int? = null
): BaseReport() {
    override fun isValid(): Boolean {
        // Only videoBeginTime is checked; every other field may still be null.
        return videoBeginTime != null
    }

    override fun bindReportInfo(adReportInfo: AdReportInfo) {
        // Any other action leaves all fields as they were.
        if (adReportInfo.event.action == "video_see_time" || adReportInfo.event.action == "audio_play_end") {
            // With a null extraConfig every field below becomes null, so isValid turns false.
            val seeInfo = adReportInfo.extraConfig
            // videoReportType is not copied here and keeps its own value.
            videoBeginTime = seeInfo?.videoBeginTime
            videoEndTime = seeInfo?.videoEndTime
            videoBeginFrame = seeInfo?.videoBeginFrame
            videoEndFrame = seeInfo?.videoEndFrame
            videoPlayPosition = seeInfo?.videoPlayPosition
            videoPlayType = seeInfo?.videoPlayType
            videoEndType = seeInfo?.videoEndType
            videoPlayError = seeInfo?.videoPlayError
            videoDuration = seeInfo?.videoDuration
            videoPlayDuration = seeInfo?.videoPlayDuration
            videoReplayCount = seeInfo?.videoReplayCount
        }
    }
}
