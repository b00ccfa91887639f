package com.norratra.ad.download2

import com.norratra.ad.base.performance.PerformanceInfo

/*
 * The performance reports of an ad video's play over the video cache (VideoCacheProxyWrapper),
 * each built when PerformanceReporter sends it. The player type and play scene go in the error
 * message as "playerType#playScene".
 */

/** The player failed (its what and extra codes). */
class OnVideoErrorReport(
    val what: Int,
    val extra: Int,
    val playerType: Int,
    val originUrl: String,
    val playScene: Int,
    val resLink: String?
) : () -> PerformanceInfo {
    override fun invoke(): PerformanceInfo = PerformanceInfo("video_error")
        .setErrorCode(what)
        .setHttpCode(extra)
        .setErrorMsg("$playerType#$playScene")
        .setUrl(originUrl)
        .setResLink(resLink)
}

/** The player was prepared, costTime (ms) after the source was set. */
class OnVideoReadyReport(
    val costTime: Long,
    val originUrl: String,
    val playScene: Int,
    val playerType: Int,
    val resLink: String?,
    val predownloadSize: Long
) : () -> PerformanceInfo {
    override fun invoke(): PerformanceInfo = PerformanceInfo("video_ready")
        .setCostTime(costTime)
        .setDownBytes(predownloadSize)
        .setErrorMsg("$playerType#$playScene")
        .setUrl(originUrl)
        .setResLink(resLink)
}

/** The player was given its source. */
class SetDataSourceReport(
    val subAction: String,
    val playScene: Int,
    val playerType: Int,
    val predownloadSize: Long,
    val resLink: String?
) : () -> PerformanceInfo {
    override fun invoke(): PerformanceInfo = PerformanceInfo("video_set_data_source")
        .setSubAction(subAction)
        .setDownBytes(predownloadSize)
        .setErrorMsg("$playerType#$playScene")
        .setResLink(resLink)
}

/** The first frame showed, costTime (ms) after the source was set. */
class OnVideoRenderingStartReport(
    val costTime: Long,
    val originUrl: String,
    val playScene: Int,
    val playerType: Int,
    val resLink: String?,
    val predownloadSize: Long
) : () -> PerformanceInfo {
    override fun invoke(): PerformanceInfo = PerformanceInfo("video_rendering_start")
        .setCostTime(costTime)
        .setDownBytes(predownloadSize)
        .setErrorMsg("$playerType#$playScene")
        .setUrl(originUrl)
        .setResLink(resLink)
}
