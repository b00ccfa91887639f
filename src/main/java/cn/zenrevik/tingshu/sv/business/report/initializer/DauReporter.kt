/*
 * Queues daily-active reports in a shared flow and delivers them to DauReportCollector only after
 * the common-wns module has finished initializing. reportDau builds the report and emits without
 * suspending. The collecting coroutine starts when the object is first touched and drains the flow
 * on the IO dispatcher.
 */
package cn.zenrevik.tingshu.sv.business.report.initializer

import cn.zenrevik.tingshu.sv.component.service.app.AppService
import app.modular.ModularDispatcher
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import report4.ReportData

object DauReporter {

    /**
     * Before the collector subscribes, only the replay cache keeps values, so if 10 reports arrive
     * early only the last 8 reach ReportService. With DROP_OLDEST, tryEmit never fails.
     */
    private val dauFlow = MutableSharedFlow<ReportData>(
        replay = 8, extraBufferCapacity = 8, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    init {
        AppService.appService.getUserInfo().launch(Dispatchers.IO) {
            // 等待 common-wns 初始化完成后再消费上报
            while (!ModularDispatcher.isFinished("common-wns")) {
                // Polls every 100 ms. collect on a shared flow never returns, so this coroutine
                // lasts as long as the scope returned by getUserInfo().
                delay(100)
            }

            dauFlow.collect(DauReportCollector)
        }
    }


    /**
     * 直接填入上报内容作为参数上报
     * 上报路径： all_page#all_module#null#write_dau#0
     */
    fun reportDau(str1: String, str2: String?, actTimes: Long?, uid: Long?) {
        val switches1 = SwordSwitches.switches1
        // When this switch bit is set and SwordProxy reports the call supported, nothing is
        // emitted.
        if (switches1 != null && ((switches1[516].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(str1, str2, actTimes, uid), this, 4136).isSupported
        ) {
            return
        }
        try {
            LogUtil.g(
                "DauReporter",
                "reportDau emit str1=$str1, str2=$str2, time=$actTimes, uid=$uid"
            )
            val reportData = ReportData("all_page#all_module#null#write_dau#0")
            reportData.mUid = uid
            reportData.mStr1 = str1
            reportData.mStr2 = str2
            reportData.mActTimes = actTimes
            dauFlow.tryEmit(reportData)
        } catch (e: Throwable) {
            LogUtil.c("DauReporter", "reportDau emit error", e)
        }
    }
}
