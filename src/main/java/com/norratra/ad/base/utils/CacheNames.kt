package com.norratra.ad.base.utils

/**
 * File names of the SDK's caches: the last frame a VL video widget saves.
 */
object CacheNames {
    const val fileName = "last_frame.jpg"
}
