package com.norratra.ad.internal.api.ad

/**
 * The network sent with an ad request; NetBuilder fills it (connectionType 0 offline, 2 wifi,
 * 3 unknown mobile, 4 2G, 5 3G, 6 4G, 7 5G).
 */
data class Net(
    var ip: String,
    var ipV6: String,
    var carrier: Int,
    var connectionType: Int
)
