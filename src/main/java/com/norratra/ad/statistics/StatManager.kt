package com.norratra.ad.statistics

import com.norratra.ad.log.Logger2
import com.norratra.ad.sdk.stat.StatEventMessage

/**
 * The SDK's stat collector. The data collector is an outside service, so an event goes to the
 * SDK log.
 */
class StatManager private constructor() {

    internal fun report(message: StatEventMessage) {
        Logger2.info(TAG, "report ${message.event}")
    }

    companion object {
        private const val TAG = "StatManager"
        private val instance = StatManager()

        @JvmStatic
        fun getInstance(): StatManager = instance
    }
}
