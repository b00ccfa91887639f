package com.norratra.ad.integration.error

import com.norratra.ad.core.model.AdEvent

object AdErrorHelper {
    /**
     * Reads errCode and errMsg from the event extras into an AdError.
     */
    public fun createAdErrorFromAdEvent(event: AdEvent): AdError {
        return AdError(
            event.extra.getInt("errCode"),
            event.extra.getString("errMsg")
        )
    }
}
