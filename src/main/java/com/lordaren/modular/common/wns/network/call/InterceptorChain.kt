/*
 * Process-wide pipeline that every call passes through before it reaches the transport. A Builder
 * installs interceptor lists and an executor into this singleton. execute then attaches the
 * listener, runs the logger interceptors followed by the ordinary ones, and hands the result to
 * the executor. Builder.build must succeed before any execute, otherwise execute throws.
 */
package com.lordaren.modular.common.wns.network.call

import app.transport.Request2
import app.transport.RequestListener2

object InterceptorChain {
    private var interceptors: List<Interceptor2> = ArrayList()
    private var loggerInterceptors: List<Interceptor2> = ArrayList()
    private var executor: Executor2? = null

    class Builder {

        private val interceptors = ArrayList<Interceptor2>()
        private val loggerInterceptors = ArrayList<Interceptor2>()
        private var executor: Executor2? = null

        fun addInterceptor(interceptor: Interceptor2):Builder {
            // Duplicates, judged by equals, are ignored, so one interceptor instance cannot run
            // twice.
            if (!interceptors.contains(interceptor)) {
                interceptors.add(interceptor)
            }
            return this
        }

        fun addLoggerInterceptor(loggerInterceptor: WnsCallLoggingInterceptor): Builder {
            if (!loggerInterceptors.contains(loggerInterceptor)) {
                loggerInterceptors.add(loggerInterceptor)
            }
            return this
        }

        fun setExecutor(exe: Executor2): Builder {
            executor = exe
            return this
        }

        /**
         * Replaces all three singleton settings together; with no executor set it throws before
         * touching them, so the earlier settings remain.
         */
        fun build() {
            if (executor == null) {
                throw IllegalArgumentException()
            }
            InterceptorChain.interceptors = interceptors
            InterceptorChain.loggerInterceptors = loggerInterceptors
            InterceptorChain.executor = executor
        }
    }

    fun interface Interceptor2 {
        fun intercept(request: Request2): Request2
    }

    fun interface Executor2 {
        fun execute(request: Request2, listener: RequestListener2)
    }
    /**
     * Each interceptor receives the previous one's output, so with the list [a, b] the result is
     * b(a(call)).
     */
    private fun runChain(list: List<Interceptor2>, call: Request2) : Request2 {
        var current = call
        for (interceptor in list) {
            current = interceptor.intercept(current)
        }
        return current
    }

    fun execute(originCall: Request2, listener: RequestListener2) {
        val exec = executor ?: throw IllegalStateException("请先调用InterceptorChain.Builder设置请求执行器")
        val call = originCall.apply { this.listener = listener }
        // Logger interceptors run first, on the call as the caller built it; the ordinary
        // interceptors then transform that output.
        val req = runChain(interceptors, runChain(loggerInterceptors, call))
        // The listener is read back from the final request, so an interceptor that returns a
        // different request decides which listener is notified.
        exec.execute(req, req.listener)
    }
}
