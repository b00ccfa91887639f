/*
 * Groups the lowercase strings used as connection type values, such as ReportDeviceBean's default
 * "wifi".
 */
package com.norratra.ad.internal.api.report

object ReportConnectionType {
    const val CN_2G = "2g"
    const val CN_3G = "3g"
    const val CN_4G = "4g"
    const val CN_5G = "5g"
    const val WIFI = "wifi"

    @Retention(AnnotationRetention.SOURCE)
    annotation class Type
}
