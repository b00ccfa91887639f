package com.norratra.ad.kit.net.request

/**
 * The values the SDK's requests name themselves by: the platform and the SDK that sends them.
 */
object RequestConstants {
    /** The device platform. */
    const val platform = "android"

    /** The sending SDK, as its reports name it. */
    const val source = "TME-Mars"
}
