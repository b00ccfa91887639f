package com.norratra.ad.report.core.data.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.tmead.core.madmodel.getInteractiveType
import com.norratra.ad.tmead.core.madmodel.isInteractiveAd

internal data class Interactive(
        @SerializedName("interactive_type")
        var interactiveType: Int? = null,
        @SerializedName("interactive_extra")
        var interactiveExtra: String? = null
)  : BaseReport() {
    override fun isValid(): Boolean {
        return true
    }

    override fun fill(adReportInfo: AdReportInfo) {
        // Non-interactive ads keep both fields unchanged, null by default. isValid still returns
        // true.
        if (!isInteractiveAd(adReportInfo.adInfo)) {
            return
        }
        interactiveType = getInteractiveType(adReportInfo.adInfo)
        interactiveExtra = adReportInfo.interactiveExtra
    }

}
