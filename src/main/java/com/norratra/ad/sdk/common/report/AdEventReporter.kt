package com.norratra.ad.sdk.common.report

import com.norratra.ad.internal.api.report.ReportData
import com.norratra.ad.internal.splash.bean.SplashAdBean
import com.norratra.ad.sdk.splash.data.AdReporter

/** A position's splash data report (an ad chosen that could not show), with its params as text. */
class AdEventReporter private constructor() {

    fun report(posId: String, ad: SplashAdBean?, reportData: ReportData?, params: Map<String, Any?>) {
        AdReporter.instance.reportEvent(
            "tme_ad_splash_empty_data", posId, ad,
            errInfo = "${reportData?.code ?: 0} ${reportData?.message ?: ""} $params".trim()
        )
    }

    companion object {
        val instance by lazy { AdEventReporter() }
    }
}
