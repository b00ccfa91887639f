package com.norratra.ad.controller

import com.norratra.ad.init.error.AdException
import com.norratra.ad.sdk.Interceptor

/**
 * What an interceptor is handed: the chain whose request it fills, and why it failed the load.
 */
class ChainCallback(val chain: RequestChain) : Interceptor.Chain {
    val request: AdRequest
        get() = chain.request

    /** Set when an interceptor fails the load. */
    var exception: AdException? = null

    override fun context(): RequestChain = chain

    override fun fail(context: RequestChain, exception: AdException) {
        this.exception = exception
    }

    override fun proceed(context: RequestChain) {}
}
