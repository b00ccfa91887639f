package com.norratra.ad.integration

/**
 * Lets the host create the SDK's handler threads; returning null makes the SDK use its own.
 */
interface IHandlerThreadProxy {
    fun create(threadName: String, priority: Int?): IHandlerThread?
}
