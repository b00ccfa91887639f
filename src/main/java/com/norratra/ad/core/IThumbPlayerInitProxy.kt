package com.norratra.ad.core

/**
 * Host proxy registered with TMEAds: makes sure the host's video player library is set up before
 * the SDK's players use it.
 */
interface IThumbPlayerInitProxy {
    fun thumbPlayerInit()
}
