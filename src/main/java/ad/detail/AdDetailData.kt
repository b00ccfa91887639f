package ad.detail

import com.norratra.ad.integration.nativead.TMENativeAdAsset

/**
 * enableBlockedScroll is a var, yet it takes part in equals and hashCode.
 */
data class AdDetailData(
    val adAsset: TMENativeAdAsset, var enableBlockedScroll: Boolean
) {
    /** Whether the ad brings an icon image. */
    fun hasIcon(): Boolean = adAsset.iconImage != null
}
