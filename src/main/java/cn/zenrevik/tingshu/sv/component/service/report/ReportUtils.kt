/*
 * Builds a ReportData for a key, lets an optional block fill it, then sends it through
 * ReportService.
 */
package cn.zenrevik.tingshu.sv.component.service.report

import report4.ReportData

object ReportUtils {

    @JvmStatic
    @JvmOverloads
    fun reportEvent(reportKey: String,block: ((ReportData)->Unit)?=null) {
        val data = ReportData(reportKey)
        block?.invoke(data)
        ReportService.getService().report(data.mKey, data.extras)
    }
}
