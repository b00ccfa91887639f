package com.norratra.ad.report.model

import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * One MAD report about an ad (MadReportManager.reportByUrl): what happened (reportMeta: action,
 * cause, feed position; event), the ad, how it was exposed, the video seen (extraConfig), and the
 * values the calling report task passes on. The event takes the meta's action and cause when the
 * caller gives none.
 */
class AdReportInfo(
    val reportMeta: AdReportMeta? = null,
    val adInfo: AdInfo,
    var exposeInfo: ExposeInfo? = null,
    val extraConfig: VideoSeeInfo2? = null,
    val event: AdReportEvent = AdReportEvent(),
    val position: Int? = null,
    val needLog: Boolean? = null,
    val params: Map<*, *>? = null,
    val trackingUrl: String? = null,
    val clickId: String? = null,
    val actionUrl: String? = null,
    val clickUrl: String? = null,
    val adSource: Int? = null,
    val sceneId: Int? = null,
    val subSceneId: Int? = null,
    val headers: Map<*, *>? = null,
    val fPos: Int? = null,
    val pageName: String? = null,
    val clickPosition: String? = null,
    val clickPositionType: Int? = null,
    val videoUrl: String? = null,
    val ecpm: String? = null,
    val expParams: String? = null,
    val extraMsg: String? = null,
    val errorCode: Int? = null,
    val errorMsg: String? = null,
    val completionExt: Map<String, String>? = null,
    val qimei: String? = null,
    val qimeiVersion: String? = null,
    /** Told apart when an exposure is deduplicated (ReportSender.checkDuplicate). */
    val dedupExtra: Int? = null,
    /** Where the action came from (the action section's source). */
    val actionFrom: Int? = null,
    /** The action's type (the placement section's action type). */
    val actionType: Int? = null,
    /** The reward page's pass, sent as the report's pass-through in place of the ad's own. */
    val rewardPass: String? = null
) {
    /** The report key's extra parameters (sent under the meta's reportKey). */
    var extraParams: Map<String, Any?>? = null

    /** The ad's positions in a feed (mad_pos, rank_pos, client_pos, exp_pos). */
    var positions: Map<String, Any?>? = null

    /** The interaction's data (interactive ads). */
    var interactiveData: String? = null

    init {
        if (event.action == null) event.action = reportMeta?.action
        if (event.eventName == null) event.eventName = reportMeta?.cause
    }
}

/**
 * What a report is about: its action (expose, click, select, ...), its cause (the caller's
 * action cause or click id) and the ad's feed position; reportKey/reportVersion name the report's
 * extra-params section when it has one.
 */
class AdReportMeta(
    val action: String?,
    val cause: String?,
    val fPos: Int?
) {
    var reportKey: String? = null
    var reportVersion: Int? = null
}

/** The reported event: its action, its name (cause, e.g. nfb_close) and a reason text. */
class AdReportEvent(
    var eventName: String? = null,
    var reason: String? = null
) {
    var action: String? = null
}
