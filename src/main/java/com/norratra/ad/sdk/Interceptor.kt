package com.norratra.ad.sdk

import com.norratra.ad.controller.RequestChain
import com.norratra.ad.init.error.AdException

/**
 * A step of an ad load's request chain: it fills the chain's request, then proceeds or fails the
 * load.
 */
interface Interceptor {
    fun intercept(chain: Chain)

    interface Chain {
        fun context(): RequestChain

        fun fail(context: RequestChain, exception: AdException)

        fun proceed(context: RequestChain)
    }
}
