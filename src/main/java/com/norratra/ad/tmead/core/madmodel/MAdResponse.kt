package com.norratra.ad.tmead.core.madmodel

/**
 * A MAD selection answer: the ads, the answer's error text (pianoError), the protocol it came over
 * and whether it blocks the feature splash (1).
 */
class MAdResponse(
    val adList: List<AdInfo>? = null,
    val pianoError: String? = null,
    val reqProtocol: Long? = null,
    val disableFeatureSplash: Int? = null
)
