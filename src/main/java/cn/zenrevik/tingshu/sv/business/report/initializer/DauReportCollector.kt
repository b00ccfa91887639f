/*
 * Receives each DAU report from DauReporter's shared flow, logs its fields, and passes the
 * report's key and extras to ReportService, one value at a time in emission order.
 */
package cn.zenrevik.tingshu.sv.business.report.initializer

import cn.zenrevik.tingshu.sv.component.service.report.ReportService
import com.tencent.component.utils.LogUtil
import kotlinx.coroutines.flow.FlowCollector
import report4.ReportData

object DauReportCollector : FlowCollector<ReportData> {
    override suspend fun emit(value: ReportData) {
        LogUtil.g(
            "DauReporter",
            "reportDau run str1=${value.mStr1}, str2=${value.mStr2}, time=${value.mActTimes}, uid=${value.mUid}"
        )
        ReportService.getService().report(value.mKey, value.extras)
    }
}
