/*
 * Holds one ad event's report links from JSON: a single tracking URL plus optional third-party and
 * DSP URL lists. These lists stay null, not empty, when their key is absent.
 */
package com.norratra.ad.internal.api.ad

import com.google.gson.annotations.SerializedName

data class NormalEventBean(
    @SerializedName("tracking")
    var tracking: String = "",
    /** 上报三方数据链接 */
    @SerializedName("thirdpartyTracking")
    var thirdPartyTracking: List<String>? = null,
    /** 上报dsp url*/
    @SerializedName("dspTracking")
    var dspTracking: List<String>? = null
) {
    override fun toString(): String {
        return "NormalEventBean(tracking='$tracking', thirdPartyTracking=$thirdPartyTracking, dspTracking=$dspTracking)"
    }
}
