package com.norratra.ad.report.model

import android.webkit.ValueCallback
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.report.ieg.IegReporter
import com.norratra.ad.report.ieg.TrackEvent
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.isIEGAd

/**
 * The click report of an ad (MadReportManager.reportClickAction): action "click" with the caller's
 * cause, feed position, click id, action type, exposure and the reward page's pass; the callback gets whether it was taken. An IEG ad
 * also gets its click tracking.
 */
class ActionReportTask(
    private val action: String?,
    private val visible: Int?,
    private val ad: AdInfo,
    private val fPos: Int?,
    private val isOpenBtnClicked: Boolean?,
    private val exposeInfo: ExposeInfo?,
    private val actionType: Int?,
    private val pagerSlideInfo: Int?,
    private val adPlatform: Int?,
    private val clickId: String?,
    private val callbackName: String?,
    private val landingPageType: String?,
    private val callback: ValueCallback<Boolean>?,
    private val postExpLandingPage: Boolean?,
    private val extraInfo: IegReporter.ExtraInfo?,
    private val rewardPass: String? = null
) : Runnable {
    override fun run() {
        val reportInfo = AdReportInfo(
            reportMeta = AdReportMeta("click", action, fPos),
            adInfo = ad,
            exposeInfo = exposeInfo,
            position = visible,
            needLog = isOpenBtnClicked,
            clickId = clickId,
            adSource = adPlatform,
            subSceneId = pagerSlideInfo,
            fPos = fPos,
            actionType = actionType,
            rewardPass = rewardPass
        )
        MadReportManager.reportByUrl(reportInfo, callback)
        if (ad.isIEGAd()) {
            ViewUtils.post(TrackEvent(ad, "click", null, action, visible, null, extraInfo))
        }
    }
}
