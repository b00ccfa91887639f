package com.norratra.ad.report.model

import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.report.ieg.IegReporter
import com.norratra.ad.report.ieg.TrackEvent
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.isIEGAd

/**
 * The negative-feedback report of an ad (MadReportManager.reportNegFeedback): action "nfb" (or the
 * caller's action) with the feedback event (its name: nfb_close, nfb_skip, ...), sent to the ad's MAD
 * report url; an IEG ad also gets its skip/close tracking.
 */
class ProcessUtil(
    private val action: String?,
    private val visible: Int?,
    private val ad: AdInfo,
    private val negFeedbackInfo: AdReportEvent,
    private val isOpenBtnClicked: Boolean?,
    private val exposeInfo: ExposeInfo?,
    private val extraInfo: IegReporter.ExtraInfo?
) : Runnable {
    override fun run() {
        val reportAction = action ?: "nfb"
        val reportInfo = AdReportInfo(
            reportMeta = AdReportMeta(reportAction, negFeedbackInfo.eventName, null),
            adInfo = ad,
            exposeInfo = exposeInfo,
            event = negFeedbackInfo,
            position = visible,
            needLog = isOpenBtnClicked
        )
        MadReportManager.reportByUrl(reportInfo, null)
        if (ad.isIEGAd()) {
            ViewUtils.post(TrackEvent(ad, reportAction, null, negFeedbackInfo.eventName, visible, null, extraInfo))
        }
    }
}
