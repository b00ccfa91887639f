package com.norratra.ad.integration

/**
 * Host proxy registered with TMEAds: plays the SDK's ad videos with the host's player.
 */
interface IMediaPlayService
