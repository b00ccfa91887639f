package com.norratra.ad.report.ieg

import com.norratra.ad.report.model.AdReportEvent
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * An IEG ad's third-party tracking for one report (IegReporter): a close/skip sends its close urls,
 * an exposure its impression urls, a click its click urls, a reward/video-see its play urls, the end
 * of an exposure its impression urls with the time.
 */
class TrackEvent(
    private val ad: AdInfo,
    private val query: String?,
    private val querySource: String?,
    private val eventName: String?,
    private val visible: Int?,
    private val videoType: Int?,
    private val extraInfo: IegReporter.ExtraInfo?
) : Runnable {
    override fun run() {
        val report = ad.report ?: return
        when {
            IegReporter.isCloseEvent(query, null, querySource, null, AdReportEvent(eventName), extraInfo) ->
                IegReporter.reportSkips(report.thirdPartyCloseUrls, query, videoType, null, extraInfo)
            IegReporter.isExposureEnd(querySource, extraInfo) ->
                IegReporter.reportExposureEnd(report.thirdPartyExposureUrls, querySource, videoType, extraInfo, null)
            query == "expose" ->
                IegReporter.reportImpressions(report.thirdPartyExposureUrls, query, videoType, extraInfo)
            query == "click" ->
                IegReporter.reportClicks(report.thirdPartyClickUrls, query, videoType, null)
            IegReporter.isRewardEvent(query) ->
                IegReporter.reportPlayEvents(report.thirdPartyPlayUrls, query, extraInfo)
        }
    }
}
