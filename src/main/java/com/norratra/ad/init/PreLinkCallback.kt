/*
 * It only logs the result of a pre-link request. Status code 0 counts as success, while any other
 * code or a failure callback counts as failure, and the response is closed after logging.
 */
package com.norratra.ad.init

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.NetResponse
import com.norratra.ad.log.Logger2

class PreLinkCallback : RequestTypeCallback<NetResponse> {

    override fun onRequestStart() {

    }

    override fun onResponse(request: Request, response: NetResponse) {
        val netResult = response
        val netCode = response.statusCode
        Logger2.info("CoreAds", if (0 == netCode) "预建链成功" else "预建链失败")
        netResult.close()
    }

    override fun onFailure(request: Request, error: HttpErrorException) {
        Logger2.info("CoreAds", "预建链失败")
    }
}
