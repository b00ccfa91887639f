package com.norratra.ad.report.model

import android.webkit.ValueCallback
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.common.log.Logger
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.NetResponse
import com.norratra.ad.report.mad.api.model.MADReportObj

/**
 * The answer to a JSON MAD report: logs it, tells the caller (true only for status 200) and keeps a
 * failed exposure or reward report for a later send, as the proto path's ReportRequestCallback does.
 */
class JsonReportCallback(
    private val logEvent: String?,
    private val callback: ValueCallback<Boolean>?,
    private val reportInfo: AdReportInfo,
    private val reportObj: MADReportObj
) : RequestTypeCallback<NetResponse> {

    override fun onRequestStart() {}

    override fun onResponse(request: Request, response: NetResponse) {
        val pair = ReportSender.parseResponse(response)
        if (pair.first == 200) {
            Logger.info("MADReportManager", "中台[$logEvent]上报成功")
            callback?.onReceiveValue(true)
        } else {
            Logger.info("MADReportManager", "中台[$logEvent]上报失败: errCode: ${pair.first}, errMsg : ${pair.second}")
            callback?.onReceiveValue(false)
        }
        response.close()
    }

    override fun onFailure(request: Request, error: HttpErrorException) {
        Logger.info("MADReportManager", "中台[$logEvent]上报失败: $error")
        val action = reportInfo.event.action
        if ((action == "expose" || action == "reward" || action == "reward_receive") && error.errorCode != -3001) {
            ReportSender.cacheReport(reportObj)
        }
        callback?.onReceiveValue(false)
    }
}
