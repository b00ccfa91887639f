/*
 * Queues key-value reports for ReportService on ThreadPoolHelper, with a default priority of 100.
 * submit only schedules the work; the task copies the extras into a fresh HashMap and passes the
 * priority as a double.
 */
package app.report3

import cn.zenrevik.tingshu.sv.component.service.report.ReportService
import com.tencent.threadpool.ThreadPoolHelper
import java.util.HashMap

object ReportSender {

    fun getPriority(): Int {
        return 100
    }

    fun newExtras() = HashMap<String, String>()

    fun submit(
        key: String,
        extra: Map<String, String>,
        priority: Int = getPriority()
    ) {
        ThreadPoolHelper.instance.execute {
            sendReport(extra, key, priority)
        }
    }

    private fun sendReport(
        extra: Map<String, String>,
        key: String,
        priority: Int
    ) {
        val newExtras = newExtras()
        newExtras.putAll(extra)
        ReportService.getService().reportValue(
            key,
            newExtras,
            priority.toDouble()
        )
    }
}
