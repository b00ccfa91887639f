package com.norratra.ad.sdk.splash.data

import com.norratra.ad.internal.api.report.ReportAdBean
import com.norratra.ad.internal.api.report.ReportEventBean
import com.norratra.ad.internal.api.report.ReportPlacementBean
import com.norratra.ad.internal.splash.bean.SplashAdBean
import com.norratra.ad.log.Logger2
import com.norratra.ad.operation.external.AdLoaderParams
import com.norratra.ad.sdk.common.manager.AdSdkManager

/**
 * The TME splash SDK's event report: each event as the report API's event bean. The data collector
 * is an outside service, so an event goes to the SDK log.
 */
class AdReporter private constructor() {

    fun report(type: String) = reportEvent(type, "")

    fun reportEvent(
        type: String, posId: String, ad: SplashAdBean? = null, loadAdParams: AdLoaderParams? = null,
        errInfo: String = ""
    ): ReportEventBean {
        val event = ReportEventBean(
            type, System.currentTimeMillis(), loadAdParams?.isHotStartUp ?: false,
            ReportPlacementBean(id = posId), null, ad?.let { ReportAdBean(it.platform, it.scaleType) },
            loadAdParams?.traceId ?: AdSdkManager.instance.traceId, errInfo = errInfo
        )
        Logger2.info("TMEAD:SPLASH:Report", "report: $event")
        return event
    }

    companion object {
        val instance by lazy { AdReporter() }
    }
}
