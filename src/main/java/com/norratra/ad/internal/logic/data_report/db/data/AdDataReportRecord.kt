/*
 * Database row for AdDataReportTable storing a url under an id key that defaults to -1.
 */
package com.norratra.ad.internal.logic.data_report.db.data

import com.norratra.ad.d.e.d.DbTable
import com.norratra.ad.d.e.d.PrimaryKey

@DbTable(name = "AdDataReportTable")
data class AdDataReportRecord(
    @PrimaryKey
    var id: Int = -1,
    var url: String = "") {
}
