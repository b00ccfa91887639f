/*
 * Describes a click event that Gson parses. It holds one tracking string, optional lists of
 * third-party and DSP tracking entries, and an optional landing page, which stays null when
 * absent.
 */
package com.norratra.ad.internal.api.ad

import com.google.gson.annotations.SerializedName

data class ClickEventBean(
    @SerializedName("tracking") var tracking: String = "",
    @SerializedName("thirdpartyTracking") var thirdPartyTracking: List<String>? = null,
    @SerializedName("dspTracking") var dspTracking: List<String>? = null,
    @SerializedName("landingPage") var landingPage: LandingPageBean? = null
) {
    override fun toString(): String {
        return "ClickEventBean(tracking='$tracking', thirdPartyTracking=$thirdPartyTracking, dspTracking=$dspTracking, landingPage=$landingPage)"
    }
}
