/*
 * Sends one ticket-based action report and can drop repeats of the same ticket, action and cause.
 * When dedupeEnabled is true, `invoke` builds a key from the ticket (or respSeq), the action and
 * the cause, and checks it against the shared MadReportManager.pendingUrls set. A key already in
 * the set answers the callback with true and stops. A new key is added to the set, and the report
 * goes on. The fields are then mapped into AdReportMeta, AdReportEvent and AdReportInfo and passed
 * with the callback to reportByUrl.
 */
package com.norratra.ad.report.model

import android.webkit.ValueCallback
import com.norratra.ad.log.Logger2
import com.norratra.ad.tmead.core.madmodel.AdInfo

class TicketReportTask(
    private val dedupeEnabled: Boolean,
    private val adInfo: AdInfo,
    private val action: String?,
    private val cause: String?,
    private val callback: ValueCallback<Boolean>?,
    private val adType: Int?,
    private val reportConfig: ExposeInfo?,
    private val position: Int?,
    private val needLog: Boolean?,
    private val extraConfig: VideoSeeInfo2?,
    private val params: Map<*, *>?,
    private val sceneId: Int?,
    private val pageId: String?,
    private val headers: Map<*, *>?,
    private val clickUrl: String?,
    private val reason: String?,
    private val traceData: String?,
    private val scene: String? = null,
    private val completionExt: Map<String, String>? = null,
    private val extraMsg: String? = null,
    private val rewardPass: String? = null
) : () -> Unit {

    override fun invoke() {
        if (dedupeEnabled) {
            // The call is `.let` rather than `?.let`, so a null ticket also enters the block.
            // isNullOrEmpty then sends both null and empty tickets to respSeq.
            val ticket = adInfo.report?.ticket.let {
                if (!it.isNullOrEmpty()) it else adInfo.respSeq
            }
            // String templates print null literally. Ticket "T1", action "click" and cause null
            // give "T1_click_null".
            val strTicketActionCause = "${ticket}_${action}_${cause}"
            // The key is added before the report is sent and is never removed here. Later
            // invocations with the same key are filtered for as long as pendingUrls keeps it.
            if (MadReportManager.pendingUrls.contains(strTicketActionCause)) {
                callback?.onReceiveValue(true)
                Logger2.warn("MADReportManager", "filter same report by 'ticket_action_cause'")
                return
            }
            MadReportManager.pendingUrls.add(strTicketActionCause)
        }
        // action and cause fill the two leading AdReportMeta slots, where ClickReportTask puts
        // slotId and sessionId.
        val reportMeta = AdReportMeta(action, cause, adType)
        val event = AdReportEvent(reason = reason ?: "")
        // The mapping shifts names: pageId goes to actionUrl, clickUrl to trackingUrl, traceData
        // to clickUrl and the Int sceneId to subSceneId. scene becomes sceneId through
        // toIntOrNull, so a null or non-numeric scene yields null.
        val reportInfo = AdReportInfo(
            reportMeta = reportMeta,
            adInfo = adInfo,
            exposeInfo = reportConfig,
            extraConfig = extraConfig,
            event = event,
            params = params,
            subSceneId = sceneId,
            actionUrl = pageId,
            headers = headers,
            trackingUrl = clickUrl,
            position = position,
            needLog = needLog,
            clickUrl = traceData,
            sceneId = scene?.toIntOrNull(),
            completionExt = completionExt,
            extraMsg = extraMsg,
            rewardPass = rewardPass
        )
        MadReportManager.reportByUrl(reportInfo, callback = callback)
    }
}
