package com.norratra.ad.internal.api.ad

/**
 * The device location sent with an ad request; GeoBuilder fills it.
 */
data class Geo(
    var lat: Float,
    var lon: Float,
    var type: Int,
    var accuracy: Int,
    var lastfix: Int
)
