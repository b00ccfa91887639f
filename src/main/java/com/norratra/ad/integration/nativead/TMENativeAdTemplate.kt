package com.norratra.ad.integration.nativead

/**
 * The host's layout of a native ad, which the ad's views are bound into.
 */
class TMENativeAdTemplate
