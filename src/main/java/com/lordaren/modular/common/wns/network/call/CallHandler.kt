/*
 * Base listener for one transport request: subclasses decide how the result callback is held, then
 * call these helpers, which forward the outcome to that callback and use the shared converter to
 * turn a response into the caller's type.
 */
package com.lordaren.modular.common.wns.network.call

import app.transport.Request2
import app.transport.RequestListener2
import app.transport.Response2
import com.qq.taf.jce.JceStruct

abstract class CallHandler<JceRsq: JceStruct, JceRsp: JceStruct, AnyRsp>(
    open val convert: WnsCall.ResponseConverter<JceRsq, JceRsp, AnyRsp>
): RequestListener2 {

    fun handleSuccess(
        callback: WnsCall.ResultCallback<AnyRsp>,
        request: Request2,
        response: Response2
    ): Boolean {
        // A negative error code counts as a failure, so the converter is skipped: code -1 goes to
        // onError, while code 0 is converted and delivered.
        return if (response.errorCode < 0) {
            callback.onError(request as WnsCall<*>, response.errorCode, response.msg)
            true
        } else {
            callback.onSuccess(convert.convert(request, response))
            true
        }
    }

    fun handleError(callback: WnsCall.ResultCallback<AnyRsp>, request: Request2, code: Int, ErrMsg: String): Boolean {
        callback.onError(request as WnsCall<*>, code, ErrMsg)
        return false
    }
}
