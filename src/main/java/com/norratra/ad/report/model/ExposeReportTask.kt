package com.norratra.ad.report.model

import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.report.ieg.IegReporter
import com.norratra.ad.report.ieg.TrackEvent
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.isAMSAd
import com.norratra.ad.tmead.core.madmodel.isIEGAd

/**
 * The exposure report of an ad (MadReportManager.reportExposeAction): action "expose" with the
 * caller's cause and the exposure (type, time in view, percentage), in the scene/page it was shown,
 * and where the action came from (actionFrom); an AMS ad also sends its own exposure url, an IEG ad
 * its impression tracking, unless the caller asks for the MAD report only (reportOnly).
 */
class ExposeReportTask(
    private val visible: Int?,
    private val ad: AdInfo,
    private val exposeInfo: ExposeInfo,
    private val action: String?,
    private val sceneName: String?,
    private val pageName: String?,
    private val extraInfo: IegReporter.ExtraInfo?,
    private val actionFrom: Int? = null,
    private val reportOnly: Boolean? = null
) : Runnable {
    override fun run() {
        val reportInfo = AdReportInfo(
            reportMeta = AdReportMeta("expose", action, null),
            adInfo = ad,
            exposeInfo = exposeInfo,
            position = visible,
            pageName = pageName ?: sceneName,
            actionFrom = actionFrom
        )
        MadReportManager.reportByUrl(reportInfo, null)
        if (reportOnly == true) {
            return
        }
        if (ad.isAMSAd()) {
            MadReportManager.reportAmsExposure(ad, exposeInfo)
        }
        if (ad.isIEGAd()) {
            ViewUtils.post(TrackEvent(ad, "expose", null, action, visible, null, extraInfo))
        }
    }
}
