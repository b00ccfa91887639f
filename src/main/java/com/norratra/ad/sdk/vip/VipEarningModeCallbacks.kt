/*
 * Shared callback for the VIP earning mode requests. Each subclass supplies only the name used in
 * log lines. Both success and failure end with params.callback receiving a string, so an empty
 * body and a failed request reach the caller alike as "".
 */
package com.norratra.ad.sdk.vip

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.core.vipearnmode.CommonVipEarningModeParams
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.NetResponse
import com.norratra.ad.log.Logger2

/**
 * Hands the answer of a VIP earning mode request to the caller's callback: the body text, or ""
 * when the request failed.
 */
open class VipEarningModeCallback(
    private val name: String,
    private val params: CommonVipEarningModeParams
) : RequestTypeCallback<NetResponse> {

    override fun onRequestStart() {
    }

    override fun onResponse(request: Request, response: NetResponse) {
        // Any Throwable while reading gives "", and finally closes the response on both paths.
        val body = try {
            response.body?.readAsString() ?: ""
        } catch (e: Throwable) {
            ""
        } finally {
            response.close()
        }
        Logger2.debug("VipEarningModeManager", "$name response: $body")
        params.callback?.onReceiveValue(body)
    }

    override fun onFailure(request: Request, error: HttpErrorException) {
        Logger2.info("VipEarningModeManager", "$name fail: $error")
        params.callback?.onReceiveValue("")
    }
}

/**
 * The three subclasses differ only in the log name passed up.
 */
class UserConfigCallback(params: CommonVipEarningModeParams) : VipEarningModeCallback("GetUserConfig", params)

class UpdateUserConfigCallback(params: CommonVipEarningModeParams) : VipEarningModeCallback("UpdateUserConfig", params)

class UserPopupCallback(params: CommonVipEarningModeParams) : VipEarningModeCallback("GetUserPopupConfig", params)
