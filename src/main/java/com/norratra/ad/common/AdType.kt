package com.norratra.ad.common

/**
 * The kind of ad a controller loads.
 */
enum class AdType {
    NATIVE,
    REWARD_VIDEO,
    SPLASH,
    SPLASH_PRELOADER
}
