package com.norratra.ad.internal.api.ad

/**
 * The requesting app sent with an ad request; AppBuilder fills it.
 */
data class App(
    var mediumId: String,
    var posId: String,
    var name: String,
    var version: String,
    var channel: String
)
