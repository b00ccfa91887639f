/*
 * Integer constants for the show type passed to TMECyclicBannerAD.onShow.
 */
package com.norratra.ad.integration.cyclicbanner

object ShowType {

    /**
     * 默认
     */
    const val TYPE_DEFAULT = 0

    const val TYPE_SCROLL = 1

}
