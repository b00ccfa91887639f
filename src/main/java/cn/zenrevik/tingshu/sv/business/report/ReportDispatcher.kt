/*
 * Queues report records in memory and sends them in batches over WNS, then drops the ones the
 * server accepted or marked as not retryable. insertRecord builds the parameters and appends a
 * record to ReportStorage. A loop started at construction sends a batch every 5 seconds, and
 * insertRecord also triggers a send once 20 or more records are pending. reportBatchOnce lets only
 * one batch run at a time. handleResponses matches each server result to the record at the same
 * position in the batch that was sent.
 */
package cn.zenrevik.tingshu.sv.business.report

import android.content.Context
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import cn.zenrevik.tingshu.sv.component.service.app.AppService
import com.tencent.component.utils.LogUtil
import app.device.ReportParamBuilder
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.modular.ModularDispatcher
import app.netinfo.AppRuntimeUtil
import norsavik.DataReportItem
import norsavik.DataReportReq
import norsavik.DataReportRsp
import norsavik.ReportResponse
import app.wns.WnsRequester
import java.util.concurrent.atomic.AtomicBoolean

/**
 * WNS 数据上报
 *
 * 本模块定时调用上报协议，每次可上报多条数据，并判断后台结果，将已经上报成功或不再重试的数据从缓存中移除。
 */
class ReportDispatcher(
    private val mContext: Context,
    private val mRequester: WnsRequester = WnsRequester.getDefault(),
) {
    companion object {
        private const val TAG = "ReportDispatcher"

        /**
         * 根据账号是否匿名选择上报协议
         */
        private fun selectReportKey(): String {
            // The key is chosen when the batch is sent, not when records are inserted, so the
            // login state at send time decides which protocol carries the whole batch.
            if (!AccountService.instance.isLoggedIn) {
                return "dj.report.webapp.anonymous_data_report"
            }
            return "dj.report.webapp.data_report"
        }
    }

    private val scope = AppService.appService.getUserInfo()

    private val eventBuilder = ReportParamBuilder()

    private val storage = ReportStorage(mContext)

    /**
     * True while a batch is being sent; the timer loop and insertRecord can both start a send.
     */
    private val sending = AtomicBoolean(false)

    private suspend fun reportBatchOnce() {
        // An overlapping call returns at once instead of waiting, so its records simply go out
        // with a later batch.
        if (!sending.compareAndSet(false, true)) {
            return
        }
        try {
            reportBatch()
        } finally {
            // Reset in finally so that an exception from reportBatch does not leave the flag set
            // and block every later send.
            sending.set(false)
        }
    }

    init {
        // 首次延迟 5 秒，之后每隔 5 秒上报一批
        scope.launch {
            delay(5000)
            // Records that fail to send stay in storage, so they are picked up again on the next
            // tick.
            while (true) {
                reportBatchOnce()
                delay(5000)
            }
        }
    }

    private suspend fun reportBatch() {
        if (!canReport()) {
            return
        }

        // takeBatch does not remove anything; for example, with 25 stored records the first 20 are
        // sent and stay stored until handleResponses removes them.
        val reports = storage.takeBatch()
        if (reports == null) {
            return
        }
        LogUtil.g(TAG, "report: size=${reports.size}")

        val vecReportItem = reports.mapTo(ArrayList(reports.size)) {
            DataReportItem(
                it.mMap
            )
        }
        val request = DataReportReq()
        request.vecReportItem = ArrayList(vecReportItem)

        val reportKey = selectReportKey()
        val response = mRequester.send<DataReportReq, DataReportRsp>(reportKey, request)
        // When there is no response the batch stays stored and is resent on a later tick.
        val reportRsp = response.getResponse()
            ?: run {
                LogUtil.l(TAG, "report error:$response")
                return
            }

        LogUtil.g(TAG, "report done: size=${reportRsp.vecRes?.size}")

        val vecRes = reportRsp.vecRes ?: return
        handleResponses(reports, vecRes)
    }

    private fun handleResponses(
        reports: List<ReportStorage.Model>,
        responses: List<ReportResponse>,
    ) {
        if (responses.isEmpty()) {
            return
        }
        val removeWnsModels = ArrayList<ReportStorage.Model>()
        // Results are matched by index; for example, iErr=0, then iErr=5 with bRetry=true, then
        // iErr=5 with bRetry=false removes records 0 and 2 and keeps record 1. getOrNull ignores
        // results beyond the batch size.
        responses.forEachIndexed { index, rep ->
            if (rep == null) {
                LogUtil.l(TAG, "report rep null, index=$index")
                return@forEachIndexed
            }
            val error = rep.iErr
            if (error == 0) {
                // success, remove it
                reports.getOrNull(index)?.let {
                    removeWnsModels.add(it)
                }
            } else {
                val isRetry = rep.bRetry
                if (!isRetry) {
                    // not retry, remove it
                    reports.getOrNull(index)?.let {
                        removeWnsModels.add(it)
                    }
                    LogUtil.l(TAG, "report rep not retry, err=${error}, msg=${rep.strMsg}")
                }
            }
        }
        if (removeWnsModels.isEmpty()) {
            return
        }
        storage.remove(removeWnsModels)
    }

    fun insertRecord(key: String, value: Map<String, String>) {
        // Until the "common-wns" module has finished, records are dropped here and never stored.
        if (!ModularDispatcher.isFinished("common-wns")) {
            LogUtil.l(TAG, "report error, wns not initialized key=$key")
            return
        }

        LogUtil.g(TAG, "report insert: $key")
        val time = System.currentTimeMillis()
        val params = eventBuilder.buildParams(key, time, value)

        storage.add(key, time, params)

        // 20 equals one full batch; the send is skipped if another batch is already in flight.
        if (storage.size() >= 20) {
            scope.launch {
                reportBatchOnce()
            }
        }
    }

    private fun canReport(): Boolean {
        // Any exception counts as not ready, so reportBatch returns and the records wait in
        // storage.
        return try {
            AppRuntimeUtil.getInstance().isReady
        } catch (ignore: Exception) {
            false
        }
    }
}
