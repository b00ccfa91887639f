/*
 * Database row for AdEventReportTable storing a request string under an id key that defaults to
 * -1.
 */
package com.norratra.ad.internal.logic.data_report.db.event

import com.norratra.ad.d.e.d.DbTable
import com.norratra.ad.d.e.d.PrimaryKey

@DbTable(name = "AdEventReportTable")
data class AdEventReportRecord(
    @PrimaryKey
    var id: Int = -1,
    var request: String = "") {
}
