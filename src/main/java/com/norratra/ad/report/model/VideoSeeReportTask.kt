package com.norratra.ad.report.model

import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * The video-see report of an ad (MadReportManager.reportVideoSee): the caller's action (e.g.
 * video_see_time) and type, with how much of the video was seen; an error code text is sent as its
 * number when it is one.
 */
class VideoSeeReportTask(
    private val actionString: String,
    private val type: String?,
    private val visible: Int?,
    private val ad: AdInfo,
    private val videoSeeInfo: VideoSeeInfo2,
    private val isOpenBtnClicked: Boolean?,
    private val pagerSlideInfo: Int?,
    private val actionType: Int?,
    private val clickId: String?,
    private val isVisible: Boolean,
    private val errorCodeParam: String?
) : Runnable {
    override fun run() {
        val reportInfo = AdReportInfo(
            reportMeta = AdReportMeta(actionString, type, null),
            adInfo = ad,
            extraConfig = videoSeeInfo,
            position = visible ?: if (isVisible) 1 else 0,
            needLog = isOpenBtnClicked,
            subSceneId = pagerSlideInfo,
            clickId = clickId,
            errorCode = errorCodeParam?.toIntOrNull()
        )
        MadReportManager.reportByUrl(reportInfo, null)
    }
}
