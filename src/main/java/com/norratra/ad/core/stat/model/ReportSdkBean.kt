/*
 * Names an SDK and its version for a report; both default to empty, and only name is mutable.
 */
package com.norratra.ad.core.stat.model

//            "sdk": {
//                "name" : "com.norratra,ad.xxxx",
//                "version" : "1.2.1",
//            },
data class ReportSdkBean(
    var name: String = "",
    val version: String = ""
) {
    override fun toString(): String {
        return "ReportSdkBean(name='$name', version='$version')"
    }
}
