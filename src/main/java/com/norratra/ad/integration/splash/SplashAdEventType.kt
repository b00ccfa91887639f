/*
 * Integer codes for splash ad events, plus the params key under which the tick value is carried.
 */
package com.norratra.ad.integration.splash

object SplashAdEventType {

    const val EVENT_TYPE_AD_DISMISSED = 1

    const val EVENT_TYPE_AD_PRESENT = 2

    const val EVENT_TYPE_AD_TICK = 3

    const val EVENT_PARAMS_TICK = "splash_tick"

    const val EVENT_TYPE_AD_SKIP = 4
}
