/*
 * Gives layout scripts two functions, get and post, that run HTTP requests through the shared
 * HttpClient on the IO executor. Each call checks its arguments and builds a Request. It then
 * hands the request to submitRequest, which queues it. On success or failure, submitRequest
 * schedules the script callback on the receiver's script context instead of calling it directly
 * from the network callback.
 */
package com.norratra.ad.dynamic.vl.base

import com.tencent.vectorlayout.scripting.JavaVoidCallback
import com.tencent.vectorlayout.scripting.ScriptContext
import com.tencent.vectorlayout.scripting.ScriptValue
import com.tencent.vectorlayout.scriptplugin.IScriptInterfaceHandler
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.MediaType2
import com.norratra.ad.http.NetResponse
import com.norratra.ad.http.RequestBody2
import com.norratra.ad.http.HttpClient
import com.norratra.ad.common.log.Logger

class TMENetworkModuleImpl : IScriptInterfaceHandler {

    companion object {
        const val TAG = "TMENetworkModuleImpl"
        const val MODULE_NAME_OF_NETWORK = "network"
        const val BUSINESS_NAME_GET = "tme-vl-get"
        const val BUSINESS_NAME_POST = "tme-vl-post"
        const val METHOD_GET = "get"
        const val METHOD_POST = "post"
    }

    override fun registerApi(scriptValue: ScriptValue?) {
        scriptValue?.registerFunction(
            METHOD_GET,
            JavaVoidCallback { receiver, params ->
                val url = params.getString(0)
                // Argument 0 must be a non-blank URL string and argument 1 a function; otherwise
                // the call is only logged and no script callback ever runs.
                if (!url.isNullOrBlank() && params.getScriptValue(1).isFunction) {
                    //JS的回调函数
                    val callback = params.getScriptValue(1)

                    val request = Request.Builder()
                        .withUrl(params[0].toString())
                        .withMethod("GET")
                        .withExecutorType(ExecutorType.IO)
                        .withBusinessName(BUSINESS_NAME_GET)
                        .build()
                    submitRequest(request, receiver, callback)
                } else {
                    Logger.debug(TAG, "url is empty or callback not set")
                }
            }
        )

        scriptValue?.registerFunction(
            METHOD_POST,
            JavaVoidCallback { receiver, params ->
                val url = params.getString(0)
                if (!url.isNullOrBlank() && params.getScriptValue(1).isFunction) {
                    //JS的回调函数
                    val callback = params.getScriptValue(1)

                    // Argument 2 is sent unchanged as the JSON request body.
                    val json = params.getString(2)

                    val request = Request.Builder()
                        .withUrl(params[0].toString())
                        .withRequestBody(RequestBody2.create(json, MediaType2.JSON))
                        .withMethod("POST")
                        .withExecutorType(ExecutorType.IO)
                        .withBusinessName(BUSINESS_NAME_POST)
                        .build()

                    submitRequest(request, receiver, callback)
                } else {
                    Logger.debug(TAG, "url is empty or callback not set")
                }
            }
        )
    }

    /**
     * 提交请求
     * @param request 请求实体
     * @param receiver JS上下文
     * @param callback JS回调
     */
    private fun submitRequest(request: Request, receiver: ScriptValue?, callback: ScriptValue) {
        // The script callback always receives three arguments: a code, a message and a payload,
        // where the payload is the error message on failure and the response body text on success.
        HttpClient.getInstance().enqueue(request, object : RequestTypeCallback<NetResponse> {
            override fun onFailure(request: Request, error: HttpErrorException) {
                //JS回调
                receiver?.context?.launch(false, object : ScriptContext.Task {
                    override fun run(context: ScriptContext) {
                        //await回到JS的回调函数中去执行, 切记
                        callback.callVoid(
                            receiver,
                            error.errorCode,
                            error.errMessage,
                            error.message
                        )
                    }
                })
            }

            override fun onRequestStart() {

            }

            override fun onResponse(
                request: Request,
                response: NetResponse
            ) {
                // The body is read into a string before the task is scheduled, so the task uses
                // only this captured text and not the response that close releases below.
                val bodyString = response.body?.readAsString()
                //JS回调
                receiver?.context?.launch(false, object : ScriptContext.Task {
                    override fun run(context: ScriptContext) {
                        //await回到JS的回调函数中去执行, 切记
                        callback.callVoid(
                            receiver,
                            response.statusCode,
                            response.message,
                            bodyString
                        )
                    }

                })
                response.close()
            }
        })
    }
}
