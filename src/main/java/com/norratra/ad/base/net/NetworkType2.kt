package com.norratra.ad.base.net

/**
 * The kind of network the device is on.
 */
enum class NetworkType2 {
    NETWORK_NO,
    NETWORK_UNKNOWN,
    NETWORK_WIFI,
    NETWORK_2G,
    NETWORK_3G,
    NETWORK_4G,
    NETWORK_5G
}
