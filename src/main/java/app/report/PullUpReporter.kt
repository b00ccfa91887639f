/*
 * Sends a pull-up report through HttpReporter. The source goes under "str1" in the caller's map,
 * or in a new map when none is given.
 */
package app.report

import cn.zenrevik.tingshu.sv.business.report.http.HttpReporter

object PullUpReporter {

    fun reportPullUp(from: String, params: MutableMap<String, String>?) {
        val p = params ?: HashMap()
        p["str1"] = from
        HttpReporter.report(
            "all_page#all_module#null#write_three_party_pull_up#0",
            p,
        )
    }
}
