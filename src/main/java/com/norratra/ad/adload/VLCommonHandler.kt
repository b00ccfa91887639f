/*
 * Routes ad events, each given as an event name plus JSON params, to reporting for the AdInfo this
 * handler holds. The names "videoSeeTime", "expose" and "report" become MadReportManager calls,
 * and any other name is passed to the subclass through handleCustomEvent. Built-in reports are
 * skipped without notice when adInfo is null. An expose whose expose_type has no matching
 * ExposeType is logged and dropped. Params are read with optInt and optString, so missing keys
 * fall back to the org.json defaults instead of throwing.
 */
package com.norratra.ad.adload

import com.norratra.ad.init.AdEventListener
import com.norratra.ad.log.Logger2
import com.norratra.ad.report.model.ExposeInfo
import com.norratra.ad.report.model.ExposeType
import com.norratra.ad.report.model.MadReportManager
import com.norratra.ad.report.model.VideoSeeInfo2
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.util.GsonUtils
import org.json.JSONObject

abstract class VLCommonHandler(private val adInfo: AdInfo?) : AdEventListener {

    override fun onEvent(event: String, params: JSONObject) {
        // Every event is logged before dispatch, including those handed to subclasses.
        Logger2.info("VLCommonHandler", "onEvent, event:$event, params:$params")
        when (event) {
            "videoSeeTime" -> {
                // The params are re-serialized and parsed by Gson into VideoSeeInfo2; no report is
                // sent if that yields null.
                val videoSeeInfo2 =
                    GsonUtils.fromJson(params.toString(), VideoSeeInfo2::class.java)
                if (videoSeeInfo2 != null && adInfo != null) {
                    MadReportManager.reportVideoSee(
                        ad = adInfo,
                        actionString = "video_see_time",
                        videoSeeInfo = videoSeeInfo2
                    )
                }
            }
            "expose" -> {
                // The cause is sent with a "vl_" prefix, so an action_cause of "close" is reported
                // as "vl_close".
                val actionEntityOrigin = params.optInt("action_entity")
                val actionCauseOrigin = params.optString("action_cause")
                val exposeTypeOrigin = params.optInt("expose_type")
                val extraMsg = params.optString("extra_msg")
                // Only the type comes from the params; both other ExposeInfo values are fixed at
                // 0.
                val exposeInfo =
                    ExposeType.fromValue(exposeTypeOrigin)?.let {
                            ExposeInfo(it, 0, 0)
                        }
                if (exposeInfo == null) {
                    Logger2.error("VLCommonHandler", "onEvent type error")
                    // This return exits onEvent itself, which is safe only because nothing follows
                    // the when.
                    return
                }
                if (adInfo != null) {
                    MadReportManager.reportExposeWithCallback(
                        adInfo,
                        exposeInfo,
                        "vl_$actionCauseOrigin",
                        actionEntityOrigin,
                        extraMsg = extraMsg
                    )
                }
            }
            "report" -> {
                val actionOrigin = params.optString("action")
                val actionEntityOrigin = params.optInt("action_entity")
                val actionCauseOrigin = params.optString("action_cause")
                val extraMsg = params.optString("extra_msg")
                val exposeTypeOrigin = params.optInt("expose_type")
                // Unlike the expose branch, an unknown expose_type here still sends the report,
                // with a null exposeInfo.
                val exposeInfo =
                    ExposeType.fromValue(exposeTypeOrigin)?.let {
                            ExposeInfo(it, 0, 0)
                        }
                if (adInfo != null) {
                    // The report has no slot for the card's cause and entity: the action is sent.
                    MadReportManager.reportCustomAction(
                        adInfo,
                        reportAction = actionOrigin,
                        exposeInfo = exposeInfo,
                        extraMsg = extraMsg
                    )
                }
            }
            else -> {
                // Subclasses only see names not matched above, so they cannot take over the three
                // built-in events here.
                handleCustomEvent(event, params)
            }
        }
    }

    /**
     * Called for every event name the built-in branches do not handle.
     */
    abstract fun handleCustomEvent(event: String, params: JSONObject)

}
