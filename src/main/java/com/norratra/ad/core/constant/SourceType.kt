package com.norratra.ad.core.constant

/**
 * The user source type the ad server knows a host app by.
 */
object SourceType {
    /** the short drama app ("duanju"), as its host sets it (AdSdkInitializer) */
    const val DUANJU = 14

    @JvmStatic
    fun mediaToSourceType(media: String): Int = when (media) {
        "duanju" -> DUANJU
        else -> 0
    }
}
