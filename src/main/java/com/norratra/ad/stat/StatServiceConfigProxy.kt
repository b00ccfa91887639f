package com.norratra.ad.stat

/**
 * The stat service's config as the host supplies it: the address reports are sent to.
 */
interface StatServiceConfigProxy {
    fun getReportUrl(): String
}
