package com.norratra.ad.integration

/**
 * Host proxy registered with TMEAds: gives the ad web pages the host's web view and JS bridge.
 */
interface ITmeAdJSBridgeProduce
