/*
 * Holds two URLs that Gson reads from the "error" and "feedback" keys; either one stays empty when
 * its key is missing.
 */
package com.norratra.ad.internal.api.ad

import com.google.gson.annotations.SerializedName

data class TrackingBean(
    @SerializedName(value = "error")
    var errorUrl: String = "",
    @SerializedName(value = "feedback")
    var feedbackUrl: String = ""
) {
    override fun toString(): String {
        return "TrackingBean(errorUrl='$errorUrl', feedbackUrl='$feedbackUrl')"
    }
}
