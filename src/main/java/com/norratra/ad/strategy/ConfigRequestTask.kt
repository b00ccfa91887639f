package com.norratra.ad.strategy

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.http.HttpClient
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.NetResponse
import com.norratra.ad.log.Logger2
import java.util.concurrent.Callable

/**
 * One config request, run on the calling thread through the SDK's HTTP client: its answer's text,
 * or "" when the request failed or was not answered with status 200.
 */
class ConfigRequestTask(private val request: Request) : Callable<String> {

    override fun call(): String {
        var result = ""
        HttpClient.getInstance().execute(request, object : RequestTypeCallback<NetResponse> {
            override fun onRequestStart() {}

            override fun onFailure(request: Request, error: HttpErrorException) {
                Logger2.info("ConfigRequestTask", "config request failed: $error")
            }

            override fun onResponse(request: Request, response: NetResponse) {
                try {
                    if (response.code == 200) result = response.body?.readAsString() ?: ""
                } finally {
                    response.close()
                }
            }
        })
        return result
    }
}
