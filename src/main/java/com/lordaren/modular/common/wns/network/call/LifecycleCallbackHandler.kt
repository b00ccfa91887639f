/*
 * Delivers results only while the call's lifecycle owner is alive. Once the call reports
 * destroyed, the callback field is cleared and the outcome is only logged, never delivered. Both
 * paths report true in that case.
 */
package com.lordaren.modular.common.wns.network.call

import app.transport.Request2
import app.transport.Response2
import com.qq.taf.jce.JceStruct
import com.tencent.component.utils.LogUtil

class LifecycleCallbackHandler<
        JceRsq : JceStruct,
        JceRsp : JceStruct,
        AnyRsp>(
    convert: WnsCall.ResponseConverter<JceRsq, JceRsp, AnyRsp>,
    private var callback: WnsCall.ResultCallback<AnyRsp>?
) : CallHandler<JceRsq, JceRsp, AnyRsp>(convert) {
    override fun onRequestError(request: Request2, code: Int, ErrMsg: String): Boolean {
        // The destroyed check comes before any use of the callback. Clearing the field lets the
        // callback be collected once nothing else holds it, even while this handler itself is
        // still referenced.
        if (request is WnsCall<*> && request.isDestroyed) {
            callback = null
            LogUtil.b(
                WnsCall::class.java.simpleName,
                "${request.cmd} lifecycleOwner has destroyed: failed"
            )
            return true
        }
        return handleError(callback!!, request, code, ErrMsg)
    }

    override fun onRequestResponse(request: Request2, response: Response2): Boolean {
        if (request is WnsCall<*> && request.isDestroyed) {
            callback = null
            LogUtil.b(
                WnsCall::class.java.simpleName,
                "${request.cmd} lifecycleOwner has destroyed: success"
            )
            return true
        }
        // 未校验jce解析的异常情况
        return handleSuccess(callback!!, request, response)
    }
}
