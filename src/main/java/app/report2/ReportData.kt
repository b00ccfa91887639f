/*
 * Report parameters plus a random id, creation time and status -1; data-class equality covers
 * params only.
 */
package app.report2

import java.util.UUID
import org.json.JSONObject

data class ReportData(
        var params: JSONObject = JSONObject()
) {
    var reportId = UUID.randomUUID().toString()
    var timestamp = System.currentTimeMillis()
    var status = -1

    companion object {
    }

}
