/*
 * Logs every outgoing request and its outcome by wrapping the request's listener in a timing
 * listener. intercept runs first: it records the start time, swaps in a LoggingListener that holds
 * the previous listener, and logs a send line. For a WnsCall with an errorResolver, that line also
 * includes the request body. The LoggingListener logs each receive or failure with its elapsed
 * time and then forwards the callback to the wrapped listener.
 */
package com.lordaren.modular.common.wns.network.call

import app.transport.Request2
import app.transport.RequestListener2
import app.transport.Response2

class WnsCallLoggingInterceptor(private val logger: Logger2) :
    InterceptorChain.Interceptor2 {

    interface Logger2 {

        fun info(tag: String, msg: String)

        fun error(tag: String, msg: String?, e: Exception?)
    }

    /**
     * Both callbacks return true no matter what the wrapped listener returns.
     */
    class LoggingListener(
        private val startTime: Long,
        private val originListener: RequestListener2,
        private val logger: Logger2
    ) : RequestListener2 {
        override fun onRequestError(request: Request2, errCode: Int, errMsg: String?): Boolean {
            val duration = System.currentTimeMillis() - startTime
            logger.error(
                WNS_TAG,
                "<<-- failure [" + request.fullCmd + "]  duration: " + duration + "   errorCode: " + errCode + "  errorMsg: " + errMsg,
                null
            )
            originListener.onRequestError(request, errCode, errMsg)
            return true
        }

        override fun onRequestResponse(request: Request2, response: Response2): Boolean {
            // A response counts as received only when errorCode is at least 0 and body is present.
            // For example, errorCode 0 with a null body falls through to the error path below.
            if (response.errorCode >= 0) {
                if (response.body != null) {
                    val duration = System.currentTimeMillis() - startTime
                    var msg =
                        "<<-- receive [" + request.fullCmd + "]  duration: " + duration + "  resultCode: " + response.errorCode
                    if (request is WnsCall<*>) {
                        val errorResolver = request.errorResolver
                        if (errorResolver != null) {
                            val rspJce = response.body
                            // The literal text "null" is logged whenever this expression yields
                            // null.
                            val body =
                                rspJce?.let { errorResolver.getFailMessage(it) } ?: "null"
                            msg = "$msg  rspJce: {$body}"
                        }
                    }
                    logger.info(WNS_TAG, msg)
                    originListener.onRequestResponse(request, response)
                    return true
                }
            }
            val errCode = response.errorCode
            var errMsg = response.msg
            if (errMsg == null) {
                // When the response carries no message, one is built from a fixed prefix plus the
                // code. For example, errorCode -5 gives the prefix followed by -5.
                errMsg = "错误：" + response.errorCode
            }
            // Routing through onRequestError logs the failure and means the wrapped listener gets
            // onRequestError instead of onRequestResponse.
            onRequestError(request, errCode, errMsg)
            return true
        }
    }

    override fun intercept(originCall: Request2): Request2 {
        val startTime = System.currentTimeMillis()
        // The listener is swapped before sending, so the duration measured later covers the whole
        // round trip.
        originCall.listener = LoggingListener(startTime, originCall.listener, logger)
        var msg = "-->> send [" + originCall.fullCmd + "]"
        if (originCall is WnsCall<*>) {
            val errorResolver = originCall.errorResolver
            if (errorResolver != null) {
                val reqJce = originCall.body
                //reqJce can't be null
                msg = msg + "  reqJce: {" + errorResolver.getSuccessMessage(reqJce!!) + "}"
            }
        }
        logger.info(
            WNS_TAG,
            msg
        )
        // The same request object is returned, now carrying the wrapping listener.
        return originCall
    }

    companion object {
        private const val WNS_TAG = "WnsCall"
    }


}
