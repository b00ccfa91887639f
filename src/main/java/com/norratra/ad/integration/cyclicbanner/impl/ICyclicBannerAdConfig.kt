package com.norratra.ad.integration.cyclicbanner.impl

/**
 * The host's colours and boundary-cache choice for a cyclic banner; null means not set.
 */
interface ICyclicBannerAdConfig {
    fun getTitleTextColor(): Int?

    fun getTagTextColor(): Int?

    fun getTagBackgroundColor(): Int?

    fun getBoundaryCache(): Boolean?
}
