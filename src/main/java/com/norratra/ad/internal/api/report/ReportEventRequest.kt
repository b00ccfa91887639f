/*
 * Groups device and app data with a mutable list of events for one report.
 */
package com.norratra.ad.internal.api.report

data class ReportEventRequest(
    var device: ReportDeviceBean? = null,
    var app: ReportAppBean? = null,
    var event: MutableList<ReportEventBean>? = null
)
