/*
 * Sends a MAD report for an SDK event that has no ad. run() fills a bare AdInfo with the user, clk
 * and request id, plus the url from UrlBuilder.getReportUrl. It then copies the caller's values
 * into an AdReportInfo and passes it, with the callback, to MadReportManager.reportByUrl.
 */
package com.norratra.ad.report.model

import android.webkit.ValueCallback
import com.norratra.ad.core.url.UrlBuilder
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.ReportInfo

/**
 * An SDK event without an ad (MadReportManager.reportAdEvent): the action with its click id, the
 * user, device id, price, error, experiment and the rest the caller gives, sent to the MAD report
 * url (UrlBuilder.getReportUrl).
 */
class RomUtil(
    private val reportAction: String,
    private val visible: Int?,
    private val clickId: String?,
    private val isOpenBtnClicked: Boolean?,
    private val actionType: Int?,
    private val glid: Int?,
    private val errcode: String?,
    private val exp: String?,
    private val requestId: String?,
    private val fPos: Int?,
    private val timestamp: Long?,
    private val qimei: String?,
    private val qimeiVersion: String?,
    private val userId: String?,
    private val transId: String?,
    private val pagerSlideInfo: Int?,
    private val ecpm: String?,
    private val adp: String?,
    private val clk: Int?,
    private val extraMsg: String?,
    private val configMd5: String?,
    private val effectTime: String?,
    private val videoUrl: String?,
    private val errMsg: String?,
    private val videoDebug: Boolean?,
    private val callback: ValueCallback<Boolean>?
) : Runnable {
    override fun run() {
        val ad = AdInfo().apply {
            userId = this@RomUtil.userId
            memberLevel = clk
            // The request id is carried as the ad's respSeq, next to memberLevel, which takes clk.
            respSeq = requestId
            report = ReportInfo().apply { madReportUrl = UrlBuilder.getReportUrl() }
        }
        // No exposeInfo is given, so ReportSender.checkDuplicate returns false for this report
        // whatever its action. A non-numeric errcode becomes a null errorCode rather than an
        // exception.
        val reportInfo = AdReportInfo(
            reportMeta = AdReportMeta(reportAction, clickId, fPos),
            adInfo = ad,
            position = visible,
            needLog = isOpenBtnClicked,
            clickId = clickId,
            subSceneId = pagerSlideInfo,
            fPos = fPos,
            videoUrl = videoUrl,
            ecpm = ecpm,
            expParams = exp,
            extraMsg = extraMsg,
            errorCode = errcode?.toIntOrNull(),
            errorMsg = errMsg,
            qimei = qimei,
            qimeiVersion = qimeiVersion
        )
        // Whether the report was taken reaches the caller only through this callback; run() itself
        // returns nothing.
        MadReportManager.reportByUrl(reportInfo, callback)
    }
}
