/*
 * Keeps a strong reference to the callback, so the callback stays reachable until the request
 * finishes; both listener methods forward straight to the base class helpers.
 */
package com.lordaren.modular.common.wns.network.call

import app.transport.Request2
import app.transport.Response2
import com.qq.taf.jce.JceStruct

// 期望不被回收的回调接口，可以使用直接引用
class DirectCallbackHandler<
        JceRsq : JceStruct,
        JceRsp : JceStruct,
        AnyRsp>(
    override val convert: WnsCall.ResponseConverter<JceRsq, JceRsp, AnyRsp>,
    private val callback: WnsCall.ResultCallback<AnyRsp>
) : CallHandler<JceRsq, JceRsp, AnyRsp>(convert) {
    override fun onRequestError(request: Request2, code: Int, ErrMsg: String): Boolean {
        return handleError(callback, request, code, ErrMsg)
    }

    override fun onRequestResponse(request: Request2, response: Response2): Boolean {
        return handleSuccess(callback, request, response)
    }
}
