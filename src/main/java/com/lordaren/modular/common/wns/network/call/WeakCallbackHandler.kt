/*
 * Holds the callback only through a weak reference, so a callback that has already been collected
 * is skipped with a log line instead of being notified, and true is returned.
 */
package com.lordaren.modular.common.wns.network.call

import app.transport.Request2
import app.transport.Response2
import com.qq.taf.jce.JceStruct
import com.tencent.component.utils.LogUtil
import java.lang.ref.WeakReference

// 期望被回收的回调接口，需要使用弱引用避免将完成导致内存泄漏
class WeakCallbackHandler<
        JceRsq : JceStruct,
        JceRsp : JceStruct,
        AnyRsp>(
    convert: WnsCall.ResponseConverter<JceRsq, JceRsp, AnyRsp>,
    callback: WnsCall.ResultCallback<AnyRsp>
) : CallHandler<JceRsq, JceRsp, AnyRsp>(convert) {
    /**
     * The handler adds no strong reference, so the caller must keep the callback reachable itself
     * or the result is silently dropped.
     */
    private val callbackRef = WeakReference(callback)
    override fun onRequestError(request: Request2, code: Int, ErrMsg: String): Boolean {
        if (callbackRef.get() == null) {
            LogUtil.b(
                WnsCall::class.java.simpleName,
                "${request.cmd} callback has be released: $code"
            )
            return true
        }
        return handleError(callbackRef.get()!!, request, code, ErrMsg)
    }

    override fun onRequestResponse(request: Request2, response: Response2): Boolean {
        if (callbackRef.get() == null) {
            LogUtil.b(
                WnsCall::class.java.simpleName,
                "${request.cmd} callback has be released"
            )
            return true
        }
        // 未校验jce解析的异常情况
        return handleSuccess(callbackRef.get()!!, request, response)
    }
}
