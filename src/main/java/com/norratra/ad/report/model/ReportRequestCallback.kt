/*
 * Handles the outcome of a protobuf MAD report sent by MadReportManager.sendProtoReport. A
 * response counts as success only when ReportSender.parseResponse yields code 200. Each outcome is
 * recorded with the start time through ReportSender.recordResult and passed to the optional
 * ValueCallback as true or false. A transport failure for the expose, reward or reward_receive
 * actions also caches reportObj, except for code -3001.
 */
package com.norratra.ad.report.model

import android.webkit.ValueCallback

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.NetResponse
import com.norratra.ad.common.log.Logger
import com.norratra.ad.report.mad.api.model.MADReportObj

class ReportRequestCallback(
    private val logEvent: String?,
    private val startTime: Long,
    private val callback: ValueCallback<Boolean>?,
    private val reportInfo: AdReportInfo,
    private val reportObj: MADReportObj
) : RequestTypeCallback<NetResponse> {

    override fun onRequestStart() {}

    override fun onResponse(request: Request, response: NetResponse) {
        val pair = ReportSender.parseResponse(response)

        // pair.first is the parsed code and pair.second the message; e.g. (500, "busy") logs a
        // failure, records 500 and answers false.
        if (pair.first == 200) {
            Logger.info("MADReportManager","中台[$logEvent]上报成功")

            ReportSender.recordResult(0, startTime, null)

            callback?.onReceiveValue(true)
        } else {
            Logger.info("MADReportManager","中台[$logEvent]上报失败: errCode: ${pair.first}, errMsg : ${pair.second}")

            ReportSender.recordResult(pair.first, startTime, null)

            callback?.onReceiveValue(false)
        }

        // 流程完成，close
        response.close()
    }

    override fun onFailure(request: Request, error: HttpErrorException) {
        Logger.info("MADReportManager", "中台[$logEvent]上报失败: $error")

        ReportSender.recordResult(error.errorCode, startTime, null)

        // 曝光、激励类事件上报失败时缓存
        if (reportInfo.event.action == "expose"
            || reportInfo.event.action == "reward"
            || reportInfo.event.action == "reward_receive"
        ) {
            // Code -3001 is the one error code excluded from caching; every other failure code of
            // these three actions is cached.
            if (error.errorCode != -3001) {
                ReportSender.cacheReport(reportObj)
            }
        }

        // The callback gets false on every transport failure, whether or not the report was
        // cached.
        callback?.onReceiveValue(false)

    }

}
