package com.norratra.ad.report.model

import com.google.gson.annotations.SerializedName

/**
 * How much of an ad's video was seen (a video_see_time report): begin/end time and frame, play
 * position, play and end type, error, duration, time played and replays. Read from the VL
 * templates' event params (JSON) or built from the native asset's see-time info.
 */
data class VideoSeeInfo2(
    @SerializedName(value = "video_begin_time", alternate = ["videoBeginTime"])
    var videoBeginTime: Int? = null,
    @SerializedName(value = "video_end_time", alternate = ["videoEndTime"])
    var videoEndTime: Int? = null,
    @SerializedName(value = "video_begin_frame", alternate = ["videoBeginFrame"])
    var videoBeginFrame: Int? = null,
    @SerializedName(value = "video_end_frame", alternate = ["videoEndFrame"])
    var videoEndFrame: Int? = null,
    @SerializedName(value = "video_play_position", alternate = ["videoPlayPosition"])
    var videoPlayPosition: Int? = null,
    @SerializedName(value = "video_play_type", alternate = ["videoPlayType"])
    var videoPlayType: Int? = null,
    @SerializedName(value = "video_end_type", alternate = ["videoEndType"])
    var videoEndType: Int? = null,
    @SerializedName(value = "video_play_error", alternate = ["videoPlayError"])
    var videoPlayError: Int? = null,
    @SerializedName(value = "video_duration", alternate = ["videoDuration"])
    var videoDuration: Int? = null,
    @SerializedName(value = "video_play_duration", alternate = ["videoPlayDuration"])
    var videoPlayDuration: Int? = null,
    @SerializedName(value = "video_replay_count", alternate = ["videoReplayCount"])
    var videoReplayCount: Int? = null
)
