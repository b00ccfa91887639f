package com.norratra.ad.core.constant

/**
 * What a splash fetch chose to show. The order is read by callers: ordinals 0 (NO_AD) and 5
 * (NO_SELECT_MAD) send the fetch on to AMS, 1 is the AMS splash and 2 to 4 are the TME splashes.
 */
enum class SplashShowType {
    NO_AD, AMS, MAD_P0, MAD_OTHER, LIVE, NO_SELECT_MAD, FEATURE_SPLASH, AD_SHOW
}
