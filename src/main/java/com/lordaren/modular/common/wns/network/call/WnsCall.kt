/*
 * Describes one request command with its JCE body and sends it through InterceptorChain, choosing
 * how strongly the result callback is held. The builder collects options and creates the call.
 * When a lifecycle owner is bound, it also registers an observer that marks the call destroyed
 * when the owner is destroyed. enqueue then picks a handler: lifecycle-bound first, then a direct
 * reference for mode 1, otherwise a weak one. Converters decide whether the callback receives the
 * raw response body or a GalroMex built from request and response.
 */
package com.lordaren.modular.common.wns.network.call

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.transport.Request2
import app.transport.RequestListener2
import app.transport.Response2
import com.qq.taf.jce.JceStruct
import com.lordaren.modular.common.base.util.ThreadUtil
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic
import galromex.GalroMex

class WnsCall<JceRsq: JceStruct> private constructor(
    cmd: String,
    protocolType: Int,
    needEncode: Boolean,
    needCompress: Boolean,
    sessionId: String,
    traceId: String
) : Request2(cmd, protocolType, needEncode, needCompress, sessionId, traceId) {
    var lifecycleObserver: LifecycleObserver? = null
    var tag: Any? = null
    /**
     * Atomic so that the flag set by the lifecycle observer is visible across threads to dispatch
     * and to LifecycleCallbackHandler.
     */
    private val destroyed = AtomicBoolean(false)
    val isDestroyed get() = destroyed.get()
    var errorResolver: CallTextProvider? = null
    /**
     * Copied from the builder's mode, default -1; only the value 1 changes behaviour here,
     * selecting a strong callback reference.
     */
    var state = -1

    interface ResultCallback<AnyRsp> {
        fun onSuccess(result: AnyRsp)

        fun <JceRsq : JceStruct> onError(
            request: WnsCall<JceRsq>,
            code: Int,
            msg: String?
        )
    }

    interface ResponseConverter<JceRsq: JceStruct, JceRsp : JceStruct, AnyRsp> {
        fun convert(request: Request2, response: Response2): AnyRsp
    }

    /**
     * Destruction is checked only at send time; a call destroyed after this point is filtered
     * later by LifecycleCallbackHandler instead.
     */
    private fun dispatch(listener: RequestListener2) {
        if (isDestroyed) {
            return
        }
        InterceptorChain.execute(
            this@WnsCall,
            listener
        )
    }

    fun <JceRsp : JceStruct, AnyRsp> enqueue(
        convert: ResponseConverter<JceRsq, JceRsp, AnyRsp>,
        callback: ResultCallback<AnyRsp>
    ) {
        // Order matters: a bound lifecycle wins over mode, so a lifecycle-bound call with mode 1
        // still uses LifecycleCallbackHandler.
        when {
            lifecycleObserver != null -> {
                dispatch(LifecycleCallbackHandler(convert, callback))
            }
            state == 1 -> {
                dispatch(DirectCallbackHandler(convert, callback))
            }
            else -> {
                dispatch(WeakCallbackHandler(convert, callback))
            }
        }
    }

    fun <JceRsp : JceStruct> enqueue(
        callback: ResultCallback<JceRsp>
    ) {
        // StructConverter casts the response body without a runtime type check, so the body's
        // actual type must match what the callback expects.
        enqueue(StructConverter(), callback)
    }

    fun <JceRsp : JceStruct> enqueueWrapped(
        callback: ResultCallback<GalroMex<JceRsq, JceRsp>>
    ) {
        // The callback receives a GalroMex wrapping both the request and the response, so it can
        // read the original request alongside the reply.
        enqueue(ResponseWrapConverter(), callback)
    }

    companion object {

        @JvmStatic
        fun <JceRsq: JceStruct> newBuilder(cmd: String, req: JceRsq) =
            WnsCallBuilder(cmd, req)
    }

    class WnsCallBuilder<JceRsq: JceStruct> internal constructor (
        val command: String,
        val request: JceRsq
    ) {
        var priority: Byte = 0
        var retryCount = 0
        var secure = false
        var traceId: String = ""
        var sessionId: String = ""
        var tag: Any? = null
        var protocolType: Int = -1
        private var timeout: Int = 20_000
        private var mode: Int = -1
        private var flags = 0
        private var cacheEnabled = false
        private var errorResolver: CallTextProvider? = null
        private var lifecycleOwner: LifecycleOwner? = null

        fun setTimeout(g: Int): WnsCallBuilder<JceRsq> = apply {
            timeout = g
        }

        /**
         * 为1时直接持有回调，不使用弱引用
         */
        fun setMode(o: Int): WnsCallBuilder<JceRsq> = apply {
            mode = o
        }

        /**
         * 绑定生命周期，页面销毁的时候，自动取消
         */
        fun bindLifecycle(lifecycleOwner: LifecycleOwner): WnsCallBuilder<JceRsq> = apply {
            this.lifecycleOwner = lifecycleOwner
        }

        fun build(): WnsCall<JceRsq> {
            // needCompress is always false here; protocolType, secure, sessionId and traceId go to
            // the Request2 constructor, and the remaining settings are assigned afterwards.
            val call = WnsCall<JceRsq>(
                command,
                protocolType,
                secure,
                false,
                sessionId,
                traceId,
            )
            call.priority = priority
            call.tag = tag
            call.retryCount = retryCount
            call.body = request
            call.timeout = timeout
            call.messageType = flags
            call.supportPiece = cacheEnabled
            call.errorResolver = errorResolver
            call.state = mode
            if (lifecycleOwner != null) {
                // The observer captures this call, flags it destroyed and then unregisters itself,
                // so one owner destruction affects only the calls built against it.
                val observer = object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        super.onDestroy(owner)
                        call.destroyed.set(true)
                        ThreadUtil.runOnMainThread {
                            owner.lifecycle.removeObserver(this)
                        }
                    }
                }
                call.lifecycleObserver = observer
                // Registration goes through runOnMainThread because the AndroidX lifecycle
                // registry requires addObserver on the main thread.
                ThreadUtil.runOnMainThread {
                    lifecycleOwner?.lifecycle?.addObserver(observer)
                }
            }
            return call
        }

        /**
         * Builds a fresh call each time, so calling enqueue twice sends two separate requests with
         * the same settings.
         */
        fun <JceRsp : JceStruct> enqueue(callback: ResultCallback<JceRsp>) {
            val call = build()
            call.enqueue(callback)
        }

        fun <JceRsp : JceStruct> enqueueWrapped(callback: ResultCallback<GalroMex<JceRsq, JceRsp>>) {
            val call = build()
            call.enqueueWrapped(callback)
        }
    }

    private class StructConverter<
            JceRsq: JceStruct,
            JceRsp: JceStruct
            > : ResponseConverter<JceRsq, JceRsp, JceRsp> {
        override fun convert(request: Request2, response: Response2): JceRsp {
            return response.body as JceRsp
        }
    }

    private class ResponseWrapConverter<
            JceRsq: JceStruct,
            JceRsp: JceStruct
            > : ResponseConverter<JceRsq, JceRsp, GalroMex<JceRsq, JceRsp>> {
        // The request and response are stored together unchanged; no error code is examined here,
        // because handleSuccess already routed negative codes to onError.
        override fun convert(request: Request2, response: Response2): GalroMex<JceRsq, JceRsp> {
            return GalroMex(request, response)
        }
    }

    interface CallTextProvider {
        fun getSuccessMessage(req: JceStruct): String?
        fun getFailMessage(req: JceStruct): String?
    }
}
