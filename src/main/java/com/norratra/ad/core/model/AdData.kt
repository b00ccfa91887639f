package com.norratra.ad.core.model

/** The data of the ad a `SplashAdView` shows (its callers read no member of it). */
class AdData
