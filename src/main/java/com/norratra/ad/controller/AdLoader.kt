/*
 * Runs at most one load at a time per loader. state moves from idle to loading by compare-and-set.
 * StrategyConfigInterceptor fills request.config, and the config's request mode picks the strategy
 * that builds the adapter. The callback then gets either an AdResponse wrapping the adapter or an
 * AdException. state goes back to idle before any callback runs, so a callback may start the next
 * load.
 */
package com.norratra.ad.controller

import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.init.Params
import com.norratra.ad.init.error.AdException
import com.norratra.ad.strategy.StrategyConfigInterceptor
import com.norratra.ad.log.Logger2
import java.util.concurrent.atomic.AtomicInteger

/**
 * Loads a controller's ad position: the interceptor fills the request's strategy config, the
 * strategy of its request mode picks the network and builds its adapter, and the callback hears
 * the adapter (success) or why there is none (failure). [state] is 2 while a load runs.
 */
class AdLoader<A : AdAdapter>(@JvmField val controller: AdNetworkLoader<A>) {

    interface LoaderCallback {
        fun onPreloadFinish(success: Boolean, adException: AdException?)

        fun onLoadFail(request: AdRequest, adException: AdException)

        fun onLoadSuccess(request: AdRequest, response: AdResponse)
    }

    val state = AtomicInteger(STATE_IDLE)

    @Volatile
    var strategy: AdRequestStrategy<A>? = null

    fun load(request: AdRequest, callback: LoaderCallback) {
        // A load that arrives while another runs is dropped with only a log line, and its callback
        // is never called.
        if (!state.compareAndSet(STATE_IDLE, STATE_LOADING)) {
            Logger2.info("AdLoader", "load(${request.slotId}), already loading")
            return
        }
        val result: AdResponse?
        var failure: AdException? = null
        try {
            val chain = ChainCallback(RequestChain(request))
            StrategyConfigInterceptor().intercept(chain)
            val config = request.config
            result = if (config == null) {
                failure = chain.exception
                null
            } else {
                // requestMode 2 picks the fallback strategy, and any other value picks the plain
                // one. The choice is kept in strategy.
                val chosen = if (config.requestMode == 2) AdRequestFallbackStrategy(controller)
                else AdRequestStrategy(controller)
                strategy = chosen
                val adapter = chosen.createAdapter(config)
                if (adapter == null) {
                    failure = AdException(AdException.NO_AD_ADAPTER.code, AdException.NO_AD_ADAPTER.msg)
                    null
                } else {
                    AdResponse(adapter, Params(request.params))
                }
            }
        } catch (e: Throwable) {
            Logger2.errorWithThrowable("AdLoader", "load(${request.slotId}) error", e)
            // Idle is restored before the callback, so an exception thrown by the interceptor or
            // the adapter creation still frees the loader. It reaches the callback as code -1 with
            // the exception's message.
            state.set(STATE_IDLE)
            callback.onLoadFail(request, AdException(-1, e.message ?: e.toString()))
            return
        }
        state.set(STATE_IDLE)
        if (result != null) {
            callback.onLoadSuccess(request, result)
        } else {
            // With no config and no exception from the chain, the failure is UNAVAILABLE.
            callback.onLoadFail(request, failure ?: AdException.UNAVAILABLE)
        }
    }

    companion object {
        const val STATE_IDLE = 0
        const val STATE_LOADING = 2
    }
}
