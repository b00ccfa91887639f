package com.norratra.ad.controller

import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.init.Params

/**
 * The answer of a load: the adapter of the ad network that serves the position, and the request's
 * params, which the success event carries to the listener.
 */
class AdResponse(val adapter: AdAdapter?, val info: Params?) {
    override fun toString(): String = "AdResponse(adapter=$adapter, info=$info)"
}
