package com.norratra.ad.http

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.log.Logger2

/**
 * The SDK's HTTP client: runs a Request through HttpExecutor (HttpURLConnection) and hands the
 * NetResponse or the HttpErrorException to the callback. enqueue runs it on the request's
 * executor; execute on the calling thread. The caller closes the response.
 */
class HttpClient private constructor() {

    /**
     * Sent as User-Agent; HttpExecutor fills it from http.agent on first use when unset.
     */
    @Volatile
    var userAgent: String? = null

    fun execute(request: Request, callback: RequestTypeCallback<NetResponse>) {
        callback.onRequestStart()
        val response = try {
            HttpExecutor(request).execute()
        } catch (e: HttpErrorException) {
            Logger2.info(TAG, "request fail: ${request.url}, $e")
            callback.onFailure(request, e)
            return
        } catch (e: Throwable) {
            callback.onFailure(request, HttpErrorException(-200, e.message ?: ""))
            return
        }
        callback.onResponse(request, response)
    }

    fun enqueue(request: Request, callback: RequestTypeCallback<NetResponse>) {
        ExecutorUtils.execute2(request.executorType, Runnable { execute(request, callback) })
    }

    /** enqueue, with the answer's body handed to the callback as text (the response is closed). */
    fun request(request: Request, callback: RequestTypeCallback<String>) {
        enqueue(request, object : RequestTypeCallback<NetResponse> {
            override fun onRequestStart() = callback.onRequestStart()

            override fun onFailure(request: Request, error: HttpErrorException) = callback.onFailure(request, error)

            override fun onResponse(request: Request, response: NetResponse) {
                val body = try {
                    response.body?.readAsString() ?: ""
                } catch (e: Throwable) {
                    callback.onFailure(request, HttpErrorException(-200, e.message ?: ""))
                    return
                } finally {
                    response.close()
                }
                callback.onResponse(request, body)
            }
        })
    }

    companion object {
        private const val TAG = "HTTP:Client"

        private val client by lazy { HttpClient() }

        @JvmStatic
        fun getInstance(): HttpClient = client
    }
}
