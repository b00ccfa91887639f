/*
 * Logs the result of the fire-and-forget GET reports from MadReportManager.sendGetReport under the
 * caller's tag. Any response received counts as success, whatever its HTTP code, and is closed;
 * transport failures are only logged.
 */
package com.norratra.ad.report.model

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.NetResponse
import com.norratra.ad.common.log.Logger

class ReportTagCallback(private val tagName: String) : RequestTypeCallback<NetResponse> {

    override fun onRequestStart() {
    }

    override fun onResponse(request: Request, response: NetResponse) {
        Logger.info("MADReportManager", "[$tagName]上报成功 ${response.code}")
        response.close()
    }

    override fun onFailure(request: Request, error: HttpErrorException) {
        Logger.error("MADReportManager", "[$tagName]上报失败,error:$error")
    }
}
