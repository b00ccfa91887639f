/*
 * Carries one ad search request built by AdRequestBuilder.build; app, device and user are null
 * when no sub-builder was set.
 */
package com.norratra.ad.internal.api.ad

/**
 * 广告检索的AdRequest
 */
data class AdRequest(
    var id: String,

    var app: App?,

    var device: Device?,

    var user: User?,

    var adcnt: Int,

    var version: String,

    var debug: Int,

    var currentTime: Int,

    var preloadList: List<Preload>?
) {
    /**
     * preloadList is left out of this text.
     */
    override fun toString(): String {
        return "SplashAdRequest(id='$id', app=$app, device=$device, user=$user, adcnt=$adcnt, version='$version', debug=$debug, currentTime=$currentTime)"
    }
}
