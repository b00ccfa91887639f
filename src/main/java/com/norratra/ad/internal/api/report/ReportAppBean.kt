/*
 * Describes an app by package name, version and an optional ReportSdkBean list, which is null by
 * default.
 */
package com.norratra.ad.internal.api.report

/**
 * 应用Bean
 */
data class ReportAppBean(var packageName: String = "",
                         var version: String = "",
                         var adSdk: List<ReportSdkBean>? = null) {
    /**
     * The adSdk list is left out of this text.
     */
    override fun toString(): String {
        return "ReportAppBean(packageName='$packageName', version='$version')"
    }
}
