/*
 * Holds the interactive part of an ad report, written by Gson under the snake_case keys.
 * bindReportInfo fills both fields only when isInteractiveAd holds for the ad. Otherwise the
 * fields keep what they held, null by default.
 */
package com.norratra.ad.report.core.data.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.report.mad.api.model.BaseReport
import com.norratra.ad.report.model.AdReportInfo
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

    override fun bindReportInfo(adReportInfo: AdReportInfo) {
        // For non-interactive ads the fields are left as they were.
        if (!adReportInfo.adInfo.isInteractiveAd()) {
            return
        }
        interactiveType = adReportInfo.adInfo.getInteractiveType()
        interactiveExtra = adReportInfo.interactiveData
    }

}
