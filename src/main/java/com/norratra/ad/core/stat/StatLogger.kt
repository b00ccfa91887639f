/*
 * Turns an event name and its Params into a ReportEventBean, wraps it in StatEventMessage and
 * passes it to StatManager for reporting. logEvent fills trace, placement, ad and audience parts
 * from fixed param keys and the optional AdNetworkEntry, while logInit sends a bare sdk_init
 * event.
 */
package com.norratra.ad.core.stat

import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.stat.model.ReportAdBean
import com.norratra.ad.core.stat.model.ReportAudienceBean
import com.norratra.ad.core.stat.model.ReportEventBean
import com.norratra.ad.core.stat.model.ReportMediumBean
import com.norratra.ad.core.stat.model.ReportPlacementBean
import com.norratra.ad.core.stat.model.ReportPositionBean
import com.norratra.ad.log.Logger2
import com.norratra.ad.init.Params
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.util.GsonUtils
import com.norratra.ad.sdk.stat.StatEventMessage
import com.norratra.ad.statistics.StatManager

/**
 * 上报日志
 */
object StatLogger {

    /**
     * Reads trace_id, hot_start (false when absent), slot_id, ad_id, platform and uid from params;
     * the debug log line is written only when TmeAdsCore.debugMode is set.
     */
    @JvmStatic
    fun logEvent(event: String, params: Params, entry: AdNetworkEntry? = null, extra: Map<String, String> = hashMapOf()) {
        val tag = "TMEAD:STATLOGGER"
        val msg = "事件: $event"
        if (TmeAdsCore.debugMode) {
            Logger2.info(tag, msg)
        }

        val eventBuilder = ReportEventBean.Builder()
            .type(event)
            .traceid(params.getString("trace_id"))
            .isHotStartUp(params.getBoolean("hot_start", false))

        // The SDK's own medium is identified by sdkVersionTag, separate from the ad network's
        // medium built from entry.appId below.
        val medium = ReportMediumBean.Builder()
            .id(TmeAdsCore.sdkVersionTag)
            .build()

        val position = ReportPositionBean.Builder()
            .id(params.getString("slot_id"))
            .build()

        val placementBuilder = ReportPlacementBean.Builder()
        // Without an entry the placement carries only position and medium, with no id, platform or
        // platform medium.
        if (entry != null) {
            val platformMedium = ReportMediumBean.Builder().id(entry.appId).build()
            placementBuilder.id(entry.placementId)
            placementBuilder.platform(entry.advertiser)
            placementBuilder.platformMedium(platformMedium)
        }
        placementBuilder
            .position(position)
            .medium(medium)
        eventBuilder.placement(placementBuilder.build())

        val ad = ReportAdBean.Builder()
            .id(params.getString("ad_id"))
            .platform(params.getString("platform"))
            .build()
        eventBuilder.ad(ad)

        val audience = ReportAudienceBean.Builder()
            .musicId(params.getString("uid"))
            .build()
        eventBuilder.audience(audience)

        //额外的请求参数
        if (extra.isNotEmpty()) {
            // An empty extra adds no ext field at all; otherwise the whole map, e.g. {"k":"v"},
            // becomes one JSON string.
            val ext = GsonUtils.toJson(extra)
            eventBuilder.ext(ext)
        }


        val statRequestMessage = StatEventMessage(eventBuilder.build())
        StatManager.getInstance().report(statRequestMessage)
    }

    @JvmStatic
    fun logInit() {
        // Only the type is set, so the init event has no trace, placement, ad or audience parts.
        val event = ReportEventBean.Builder()
            .type("sdk_init")
            .build()
        val statRequestMessage = StatEventMessage(event)
        StatManager.getInstance().report(statRequestMessage)
    }

}
