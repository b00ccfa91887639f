/*
 * Names the source and target of a report; source defaults to "tmesdk" and target to empty.
 */
package com.norratra.ad.internal.api.report

data class ReportCallerBean(var source: String = "tmesdk", // 源头
        var target: String = "" // 目标
) {
    override fun toString(): String {
        return "ReportCallerBean(source='$source', target='$target')"
    }
}
