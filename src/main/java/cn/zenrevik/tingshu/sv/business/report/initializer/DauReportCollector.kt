package cn.zenrevik.tingshu.sv.business.report.initializer

import cn.zenrevik.tingshu.sv.component.service.report.ReportService
import com.tencent.component.utils.LogUtil
import kotlinx.coroutines.flow.FlowCollector
import report4.ReportData

object DauReportCollector : FlowCollector<ReportData> {
    override suspend fun emit(value: ReportData) {
        LogUtil.g(
            "DauReporter",
            "reportDau run str1=${value.str1}, str2=${value.str2}, time=${value.actTimes}, uid=${value.uid}"
        )
        // Runs on the single collecting coroutine, so reports go out one at a time in emission
        // order.
        ReportService.getService().report(value.key, value.extras)
    }
}
