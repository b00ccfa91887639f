/*
 * Extends the shared report service with a page-launch monitor getter and a report call taking a
 * key and params, fetched by route path.
 */
package cn.zenrevik.tingshu.sv.component.service.report

import com.lordaren.modular.component.service.report.IReportService
import monitor.PageLaunchMonitor
import router.Router

interface ReportService: IReportService {
    /**
     * 获取页面发射监控器
     */
    fun getReporter(): PageLaunchMonitor

    /**
     * ReportUtils.reportEvent sends every event here, passing the ReportData key and its extras.
     */
    fun report(key: String, params: Map<String, String>)

    companion object {
        fun getService(): ReportService {
            return Router.getInstance().build("/report/service").navigation() as ReportService
        }
    }
}
