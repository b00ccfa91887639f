package com.norratra.ad.core.model

import com.google.gson.annotations.SerializedName

/**
 * One ad network in a position's strategy: which network (advertiser, "name" in the JSON), its
 * app and placement ids, whether it is on, its priority and its load timeout (ms).
 */
class AdNetworkEntry(
    @SerializedName("name")
    var advertiser: String = "",
    @SerializedName("mediumId")
    var appId: String = "",
    var placementId: String = "",
    var enable: Boolean = true,
    var priority: Int = 0,
    @SerializedName("requestAdTimeout")
    var timeout: Long = 0L
) {
    var tmePosId: String? = null
    var amsPosId: String? = null
    var amsAppId: String? = null
    var posId: String = ""
    /** The network's layout style (ViewAdGroup's); an in-feed reward keeps its verify message here. */
    var layoutStyle: Int = 0
    var rewardVerifyMsg: String? = null
    var isVideoSkipped: Boolean = false

    override fun toString(): String =
        "AdNetworkEntry(advertiser=$advertiser, appId=$appId, placementId=$placementId, enable=$enable, " +
            "priority=$priority, timeout=$timeout, tmePosId=$tmePosId, posId=$posId)"
}
