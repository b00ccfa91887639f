package com.norratra.ad.report.model

import com.norratra.ad.tmead.core.madmodel.AdInfo
import org.json.JSONException
import org.json.JSONObject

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
    private val errorCodeParam: String?,
    private val videoScene: Int? = null,
    private val fullScreen: Int? = null,
    private val videoCloseType: Int? = null,
    private val extraJson: String? = null,
    private val outPlayId: String? = null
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
            errorCode = errorCodeParam?.toIntOrNull(),
            sceneId = videoScene,
            extraMsg = extraMsg()
        )
        MadReportManager.reportByUrl(reportInfo, null)
    }

    /** The caller's extra JSON with the play's screen, close type and play id; null when none. */
    private fun extraMsg(): String? {
        val extra = linkedMapOf<String, Any?>("full_screen" to fullScreen, "video_close_type" to videoCloseType, "play_id" to outPlayId)
        if (extra.values.all { it == null }) {
            return extraJson
        }
        val json = try {
            JSONObject(extraJson ?: "{}")
        } catch (e: JSONException) {
            JSONObject()
        }
        extra.forEach { (key, value) -> if (value != null) json.put(key, value) }
        return json.toString()
    }
}
