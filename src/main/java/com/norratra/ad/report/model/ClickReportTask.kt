/*
 * Builds one click report from values captured at construction and sends it when the task is
 * invoked as a function. `invoke` wraps slotId, sessionId and adType into an AdReportMeta and
 * combines it with the ad and tracking fields into an AdReportInfo. It passes that AdReportInfo to
 * MadReportManager.reportByUrl without a callback. Only after that, and only for ads that isIEGAd
 * accepts, does it post a TrackEvent through ViewUtils.post.
 */
package com.norratra.ad.report.model

import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.report.ieg.IegReporter
import com.norratra.ad.report.ieg.TrackEvent
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.isIEGAd

/**
 * Implements `() -> Unit`, so an instance can be passed wherever a no-argument function is
 * expected. Every input is a read-only constructor value.
 */
class ClickReportTask (
    private val slotId: String?,
    private val sessionId: String?,
    private val adType: Int?,
    private val adInfo: AdInfo,
    private val reportConfig: ExposeInfo?,
    private val position: Int?,
    private val needLog: Boolean?,
    private val extras: Map<*, *>?,
    private val trackingUrl: String?,
    private val clickId: String?,
    private val actionUrl: String?,
    private val clickUrl: String?,
    private val adSource: Int?,
    private val sceneId: Int?,
    private val exposureInfo: IegReporter.ExtraInfo?,
    private val extraMsg: String? = null,
    private val actionFrom: Int? = null
): ()->Unit {
    override fun invoke() {
        val reportMeta = AdReportMeta(slotId, sessionId, adType)
        val reportInfo = AdReportInfo(
            reportMeta = reportMeta,
            adInfo = adInfo,
            exposeInfo = reportConfig,
            position = position,
            needLog = needLog,
            params = extras,
            trackingUrl = trackingUrl,
            clickId = clickId,
            actionUrl = actionUrl,
            clickUrl = clickUrl,
            adSource = adSource,
            sceneId = sceneId,
            extraMsg = extraMsg,
            actionFrom = actionFrom
        )
        // A null callback means the outcome of the URL report is not observed here.
        MadReportManager.reportByUrl(reportInfo, null)
        // exposureInfo is used only by this TrackEvent, never by AdReportInfo.
        if (adInfo.isIEGAd()) {
            ViewUtils.post(
                TrackEvent(
                    adInfo, slotId, null, sessionId, position, null, exposureInfo
                )
            )
        }
    }
}
