package com.norratra.ad.init.config

/**
 * One other network of a position (its pos config's "thirdPartyAccessInfoList"): the network
 * ("PANGLE"), whether it is on, its own position id and its slot type there.
 */
class ThirdPartyAccessInfo {
    var platform: String = ""
    var enabled: Boolean = false
    var posId: String = ""
    var extra: Int? = null
}
