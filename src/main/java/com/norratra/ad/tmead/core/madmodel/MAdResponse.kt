package com.norratra.ad.tmead.core.madmodel

/**
 * A MAD selection answer: the ads, the protocol it came over and whether it blocks the feature
 * splash (1).
 */
class MAdResponse(
    val adList: List<AdInfo>? = null,
    val reqProtocol: Long? = null,
    val disableFeatureSplash: Int? = null
)
