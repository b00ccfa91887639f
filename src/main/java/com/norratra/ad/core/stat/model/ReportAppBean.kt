/*
 * A data class holding an app's package name, version and optional SDK list, whose toString prints
 * only the name and version.
 */
package com.norratra.ad.core.stat.model

data class ReportAppBean(
    var packageName: String = "",
    var version: String = "",
    var adSdk: List<ReportSdkBean>? = null
) {

    override fun toString(): String {
        return "ReportAppBean(packageName='" + this.packageName + "', version='" + this.version + "'"
    }
}
