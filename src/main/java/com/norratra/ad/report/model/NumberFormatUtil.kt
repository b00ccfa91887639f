package com.norratra.ad.report.model

import android.webkit.ValueCallback
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.report.ieg.IegReporter
import com.norratra.ad.report.ieg.TrackEvent
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.isIEGAd

/**
 * The exposure report whose outcome the caller waits for (MadReportManager.reportExposeWithCallback):
 * action "expose" with the caller's cause and extra message (the report's extra info); visible is 1 when the ad was on screen (isVisible) unless the caller gives it. The
 * callback gets whether the report was taken.
 */
class NumberFormatUtil(
    private val isVisible: Boolean,
    private val ad: AdInfo,
    private val exposeInfo: ExposeInfo,
    private val visible: Int?,
    private val callback: ValueCallback<Boolean>?,
    private val action: String?,
    private val isOpenBtnClicked: Boolean?,
    private val extraMsg: String?,
    private val sdkContainerType: String?,
    private val callbackName: String?,
    private val extraInfo: IegReporter.ExtraInfo?,
    private val postExpLandingPage: Boolean?
) : Runnable {
    override fun run() {
        val reportInfo = AdReportInfo(
            reportMeta = AdReportMeta("expose", action, null),
            adInfo = ad,
            exposeInfo = exposeInfo,
            position = visible ?: if (isVisible) 1 else 0,
            needLog = isOpenBtnClicked,
            actionUrl = sdkContainerType,
            extraMsg = extraMsg
        )
        MadReportManager.reportByUrl(reportInfo, callback)
        if (ad.isIEGAd()) {
            ViewUtils.post(TrackEvent(ad, "expose", null, action, visible, null, extraInfo))
        }
    }
}
