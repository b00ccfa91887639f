/*
 * Describes an SDK by name and version; the name can change after creation, but the version is
 * read-only.
 */
package com.norratra.ad.internal.api.report

data class ReportSdkBean(
    /**
     * SDK 名称
     */
    var name: String = "",
    /**
     * 版本
     */
    val version: String = ""
) {
    override fun toString(): String {
        return "ReportSdkBean(name='$name', version='$version')"
    }
}
