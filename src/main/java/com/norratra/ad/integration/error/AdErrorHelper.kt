/*
 * Builds an AdError from an AdEvent by reading the errCode integer and the errMsg string from the
 * event's params.
 */
package com.norratra.ad.integration.error

import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.operation.external.AdError

object AdErrorHelper {
    public fun createAdErrorFromAdEvent(event: AdEvent): AdError {
        return AdError(
            event.params.getInt("errCode"),
            event.params.getString("errMsg")
        )
    }
}
