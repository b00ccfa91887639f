package com.norratra.ad.sdk.preload.stat

import com.norratra.ad.common.log.Logger
import com.norratra.ad.init.Params

/**
 * Follows a position's ad request for the preload statistics: the end of each request (the
 * statistics themselves are the data collector's, an outside service) is logged.
 */
object PreloadTracker {
    fun onRequestEnd(posId: String, params: Params) {
        Logger.debug("PreloadTracker", "request end, posId:$posId, trace:${params.getString("trace_id")}")
    }
}
