package com.norratra.ad.controller

/**
 * What an interceptor is handed: the chain whose request it fills.
 */
class ChainCallback(val chain: RequestChain) {
    val request: AdRequest
        get() = chain.request
}
