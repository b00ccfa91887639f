package com.norratra.ad.sdk.stat

import com.norratra.ad.core.stat.model.ReportEventBean

/**
 * One stat event as handed to the collector (StatManager).
 */
internal class StatEventMessage(val event: ReportEventBean) {
    override fun toString(): String = "StatEventMessage($event)"
}
