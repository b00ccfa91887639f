package com.norratra.ad.tmead.integration

import android.webkit.ValueCallback
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.core.url.UrlBuilder
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.log.Logger2
import com.norratra.ad.report.model.AdReportInfo
import com.norratra.ad.report.model.AdReportMeta
import com.norratra.ad.report.model.ExposeInfo
import com.norratra.ad.report.model.ExposeType
import com.norratra.ad.report.model.MadReportManager
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.ReportInfo

/**
 * The MAD report front for callers outside the SDK (the host's splash manager, the ad web pages
 * and their download and app-open tasks): events that have no ad asset to report through are
 * handed here by their fields and sent as a position's MAD report (MadReportManager.reportByUrl,
 * the SDK's report url); a caller that waits for the answer hears whether the server took it, so a
 * task reward is granted only on a confirmed report.
 */
object MADOuterReporter {
    private const val TAG = "MADOuterReporter"

    /**
     * Reports a simple event by its action name. The arguments are positional for the web
     * callers (25 of them), so their order is fixed:
     * [uin], [qimei] and [qimeiVer] null mean the SDK's own; [exposeType] an ExposeType value (1
     * strict, 2 loose; another none); [actionCause] the report's cause; [extraJsonInfo] its extra
     * message; [sceneId] its scene; [rewardPass] the pass of the reward it claims, sent as the
     * report's pass-through; [callback], when given, receives whether the report was confirmed.
     * [hotLaunch], [actionEntity], [clickPos] and [verifyStr] (the AMS expose id of a download/app
     * task or its reward token) are logged, not reported.
     * Slots 12-18 and 20-22 are passed null by every caller; they are taken and not reported.
     */
    fun reportSimpleEventGeneral(
        action: String,
        posId: Long?,
        uin: String? = null,
        qimei: String? = null,
        qimeiVer: String? = null,
        actionCause: String? = null,
        exposeType: Int? = null,
        hotLaunch: Boolean? = null,
        actionEntity: Int? = null,
        clickPos: Int? = null,
        extraJsonInfo: String? = null,
        reserved12: Any? = null,
        reserved13: Any? = null,
        reserved14: Any? = null,
        reserved15: Any? = null,
        reserved16: Any? = null,
        reserved17: Any? = null,
        reserved18: Any? = null,
        sceneId: String? = null,
        reserved20: Any? = null,
        reserved21: Any? = null,
        reserved22: Any? = null,
        verifyStr: String? = null,
        rewardPass: String? = null,
        callback: ValueCallback<Boolean>? = null
    ) {
        Logger2.info(
            TAG,
            "report action:$action posId:$posId uin:$uin qimei:$qimei qimeiVer:$qimeiVer cause:$actionCause " +
                "exposeType:$exposeType hotLaunch:$hotLaunch entity:$actionEntity clickPos:$clickPos " +
                "extra:$extraJsonInfo sceneId:$sceneId verifyStr:$verifyStr hasRewardPass:${!rewardPass.isNullOrEmpty()}"
        )
        val type = ExposeType.fromValue(exposeType)
        ViewUtils.post(Runnable {
            val ad = AdInfo().apply {
                this.posId = posId?.toString()
                entryPosId = posId?.toString() ?: ""
                userId = uin ?: TmeAdsCore.userId
                report = ReportInfo().apply { madReportUrl = UrlBuilder.getReportUrl() }
            }
            val reportInfo = AdReportInfo(
                reportMeta = AdReportMeta(action, actionCause, null),
                adInfo = ad,
                exposeInfo = type?.let { ExposeInfo(it, if (it == ExposeType.LOOSE) 0 else 1000, if (it == ExposeType.LOOSE) 0 else 50) },
                sceneId = sceneId?.toIntOrNull(),
                extraMsg = extraJsonInfo,
                qimei = qimei ?: TmeAdsCore.qimei,
                qimeiVersion = qimeiVer ?: TmeAdsCore.qimeiVersion,
                rewardPass = rewardPass
            )
            MadReportManager.reportByUrl(reportInfo, callback)
        })
    }

    /**
     * Reports a custom event of the splash ad: [launchType] 0 cold start, 1 hot start; [posId] the
     * splash position; [extraJsonInfo] the event's own fields as JSON. It is sent as a simple event
     * of the position. The other arguments are passed as constants by the only caller; they are
     * taken and not reported.
     */
    fun reportSplashCustomEvent(
        action: String,
        launchType: Int,
        posId: String,
        reserved4: Int,
        reserved5: Array<String>,
        reserved6: Int,
        extraJsonInfo: String?,
        reserved8: Any?,
        reserved9: Any?
    ) {
        Logger2.info(
            TAG,
            "splash event action:$action launchType:$launchType posId:$posId extra:$extraJsonInfo"
        )
        reportSimpleEventGeneral(action, posId.toLongOrNull(), hotLaunch = launchType == 1, extraJsonInfo = extraJsonInfo)
    }
}
