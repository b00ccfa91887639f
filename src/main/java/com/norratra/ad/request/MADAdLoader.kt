/*
 * The host fills the channel, user, qimei and level fields and calls recordRequestInfo, which
 * copies the entry's position and the user into the inherited posId and uin and logs them.
 * sendRequest then runs the HTTP call on the executor the request names, parses and configures the
 * answer, saves the cookie state, and reports the outcome to the callback from that worker thread.
 */
package com.norratra.ad.request

import com.norratra.ad.adload.AdLoadException
import com.norratra.ad.base.net.Request
import com.norratra.ad.common.log.Logger
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.env.report.ActionReport
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.HttpExecutor
import com.norratra.ad.init.Params
import com.norratra.ad.n.c.operation.OperationAdLoader
import com.norratra.ad.tmead.core.madmodel.RspBody
import com.norratra.ad.tmead.core.madmodel.configResp

/**
 * Sends a native ad request (MADLoadAdHandler builds it) on the request's executor and reads the
 * answer as the operation loader does (protobuf or JSON, by "requestAdByPb"), keeping its cookie
 * and time for the next request (LoadTraceInfo). An answer with ads goes to the callback's
 * onLoadSuccess; a failed request (its HTTP error code) or an answer without ads to onLoadFail.
 */
class MADAdLoader : OperationAdLoader() {
    var adChannelId: Long? = null
    var userId: String? = null
    var qimei: String? = null
    var qimeiVersion: String? = null
    var memberLevel: Int = 0

    fun recordRequestInfo(ticket: String?, entry: AdNetworkEntry) {
        posId = entry.posId
        // A null user is stored as an empty uin.
        uin = userId ?: ""
        Logger.info(
            "MADAdLoader",
            "request posId:${entry.posId}, channel:$adChannelId, user:$userId, level:$memberLevel, " +
                "qimei:$qimei/$qimeiVersion, ticket:$ticket"
        )
    }

    fun sendRequest(
        startTime: Long,
        entry: AdNetworkEntry,
        params: Params,
        reportBean: ActionReport,
        request: Request,
        posConfigBean: PosConfigBean?,
        callback: AdLoadCallback
    ) {
        ExecutorUtils.execute2(request.executorType, Runnable {
            // When the params lack the flag it reads as false, so the answer is not parsed as
            // protobuf.
            val requestAdByPb = params.getBoolean("requestAdByPb", false)
            val body: RspBody? = try {
                val response = HttpExecutor(request).execute()
                // The finally block closes the response even when parsing throws; that exception
                // then lands in the generic catch below.
                val rspBody = try {
                    parseResponse(requestAdByPb, response)
                } finally {
                    response.close()
                }
                // A missing request protocol is passed as 0.
                rspBody?.configResp(params, entry.posId, reportBean.reqProtocol ?: 0L, posConfigBean)
                rspBody
            } catch (e: HttpErrorException) {
                Logger.error("MADAdLoader", "request fail, posId:${entry.posId}, $e")
                reportBean.timeCost = System.currentTimeMillis() - startTime
                callback.onLoadFail(AdLoadException(e.errorCode, e.errMessage), null)
                return@Runnable
            } catch (e: Exception) {
                // A parse or configure failure becomes a null body, which reaches onLoadFail below
                // as "no ad" with code -1.
                Logger.errorWithThrowable("MADAdLoader", "parse fail, posId:${entry.posId}", e)
                null
            }
            reportBean.timeCost = System.currentTimeMillis() - startTime
            // The cookie store's value wins; when it has none, the value already in LoadTraceInfo
            // is written back, so it stays unchanged.
            LoadTraceInfo.saveCookie(cookieStore.getString("cookie", LoadTraceInfo.getString("cookie", "")))
            LoadTraceInfo.putLong("lastRequestTime", cookieStore.getLong("lastRequestTime", LoadTraceInfo.getLong("lastRequestTime", 0L)))
            // A null body and a body with an empty ad list both fail; otherwise the body is
            // non-null.
            if (body?.rptMsgPosAdInfo.isNullOrEmpty()) {
                callback.onLoadFail(AdLoadException(-1, "no ad"), body)
            } else {
                callback.onLoadSuccess(body!!)
            }
        })
    }
}
