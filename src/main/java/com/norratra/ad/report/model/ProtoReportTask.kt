/*
 * Sends a MAD report for a position-level event that comes with no ad object. run() builds a bare
 * AdInfo holding only the position, the user and the report url. It turns the optional exposure
 * type into an ExposeInfo, packs the caller's values into an AdReportInfo, and hands that to
 * MadReportManager.reportByUrl together with the callback.
 */
package com.norratra.ad.report.model

import android.webkit.ValueCallback
import com.norratra.ad.core.url.UrlBuilder
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.ReportInfo

/**
 * A position's event (MadReportManager.reportMadEvent: a splash's select/expose/show/click/nfb):
 * the action with its cause (click id) at the position, for the user, sent to the MAD report url
 * (UrlBuilder.getReportUrl). An exposure type becomes the exposure (loose: 0 ms, 0 %; otherwise
 * 1000 ms, 50 %).
 */
class ProtoReportTask(
    private val reportAction: String,
    private val clickId: String?,
    private val visible: Int?,
    private val posId: String?,
    private val isOpenBtnClicked: Boolean?,
    private val fPos: Int,
    private val exposeType: ExposeType?,
    private val qimei: String?,
    private val qimeiVersion: String?,
    private val userId: String?,
    private val actionType: Int?,
    private val adpExt: String?,
    private val expParams: String?,
    private val configMd5: String?,
    private val errcode: String?,
    private val errMsg: String?,
    private val effectTime: String?,
    private val videoUrl: String?,
    private val callback: ValueCallback<Boolean>?
) : Runnable {
    override fun run() {
        val ad = AdInfo().apply {
            this.posId = this@ProtoReportTask.posId
            // entryPosId never stays null: a null posId becomes an empty string here, while posId
            // itself keeps the null.
            entryPosId = this@ProtoReportTask.posId ?: ""
            userId = this@ProtoReportTask.userId
            report = ReportInfo().apply { madReportUrl = UrlBuilder.getReportUrl() }
        }
        val exposeInfo = exposeType?.let {
            // LOOSE gives ExposeInfo(LOOSE, 0, 0); STRICT, REPEATABLE_LOOSE or FAKE_EXPO gives
            // (type, 1000, 50); a null exposeType leaves exposeInfo null.
            ExposeInfo(it, if (it == ExposeType.LOOSE) 0 else 1000, if (it == ExposeType.LOOSE) 0 else 50)
        }
        // errcode is parsed with toIntOrNull, so "123" becomes 123 while "abc" or null becomes
        // null without throwing; clickId is both the meta's cause and the clickId, so
        // AdReportInfo's init also makes it event.eventName.
        val reportInfo = AdReportInfo(
            reportMeta = AdReportMeta(reportAction, clickId, fPos),
            adInfo = ad,
            exposeInfo = exposeInfo,
            position = visible,
            needLog = isOpenBtnClicked,
            clickId = clickId,
            fPos = fPos,
            videoUrl = videoUrl,
            expParams = expParams,
            extraMsg = adpExt,
            errorCode = errcode?.toIntOrNull(),
            errorMsg = errMsg,
            qimei = qimei,
            qimeiVersion = qimeiVersion
        )
        MadReportManager.reportByUrl(reportInfo, callback)
    }
}
