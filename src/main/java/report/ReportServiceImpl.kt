package report

import android.content.Context
import android.os.Bundle
import cn.zenrevik.tingshu.sv.business.report.beacon.BeaconReporter
import cn.zenrevik.tingshu.sv.business.report.launch.PageLaunchMonitorImpl
import cn.zenrevik.tingshu.sv.component.service.report.OStarService
import cn.zenrevik.tingshu.sv.component.service.report.ReportService
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import monitor.PageLaunchMonitor
import report3.ResultCallback
import java.util.UUID
import java.io.File
import app.logging.BaseLogger
import login.ServiceFactories

/**
 * The report service that the router serves under "/report/service": events go to the beacon
 * reporter, page launches to the page launch monitor.
 */
@Route(path = "/report/service")
class ReportServiceImpl : ReportService {

    /** One id per process run, so the events of one run can be told apart. */
    private val reportId: String = UUID.randomUUID().toString()

    override fun init(context: Context?) {}

    override fun getReporter(): PageLaunchMonitor = PageLaunchMonitorImpl

    override fun report(key: String, params: Map<String, String>) {
        BeaconReporter.reportNormal(key, params)
    }

    override fun reportException(throwable: Throwable?, tag: String?) {
        LogUtil.e(tag ?: TAG, "reportException", throwable)
    }

    override fun reportBusinessEvent(eventName: String, params: Map<String, String>) {
        BeaconReporter.reportNormal(eventName, params)
    }

    override fun reportValue(eventName: String?, params: Map<String, String>?, counter: Double) {
        if (eventName == null) return
        BeaconReporter.reportNormal(eventName, (params ?: emptyMap()) + ("counter" to counter.toString()))
    }

    override fun reportEvent(eventName: String, params: Map<String, String>?) {
        BeaconReporter.reportNormal(eventName, params ?: emptyMap())
    }

    /** The device's 36-character id, as the OStar service holds it. */
    override fun getQImei36(): String = OStarService.getService().getStarId()

    /** The device's 16-character id, as the OStar service holds it. */
    override fun getQImei(): String = OStarService.getService().getStarToken()

    override fun reportUserAction(eventName: String?, params: Map<String, String>?) {
        if (eventName == null) return
        BeaconReporter.reportRealtime(eventName, params ?: emptyMap())
    }

    override fun reportEventInternal(eventName: String?, params: Map<String, String>?) {
        if (eventName == null) return
        BeaconReporter.reportNormal(eventName, params ?: emptyMap())
    }

    override fun getReportId(): String = reportId

    override fun getReportTags(): ArrayList<String> = arrayListOf(reportId)

    /** The files in the log folder (BaseLogger's), which a log upload zips. */
    override fun getLogFilePaths(): ArrayList<String> =
        File(BaseLogger.getLogDir()).listFiles()?.filter { it.isFile }?.mapTo(ArrayList()) { it.absolutePath } ?: ArrayList()

    override fun reportMetric(eventName: String?, params: Map<String, String>?) {
        if (eventName == null) return
        BeaconReporter.reportNormal(eventName, params ?: emptyMap())
    }

    override fun reportWithCallback(reqId: Long, extraData: Map<String, String>?, callback: ResultCallback?) {
        BeaconReporter.reportNormal(EVENT_WITH_CALLBACK, (extraData ?: emptyMap()) + ("req_id" to reqId.toString()))
        callback?.onResult(0, Bundle().apply { putLong("req_id", reqId) })
    }

    /** Beacon reports from any process of the app, so another process only needs to be noted. */
    override fun initProcess(processName: String?, extras: Bundle?) {
        LogUtil.i(TAG, "initProcess: $processName")
    }

    /** The signed-in account's uin; null while nobody is signed in (uin 0). */
    override fun getUserId(): String? =
        ServiceFactories.getLoginManager().getAccountUin().takeIf { it > 0 }?.toString()

    private companion object {
        const val TAG = "ReportServiceImpl"
        const val EVENT_WITH_CALLBACK = "report_with_callback"
    }
}
