/*
 * Bound service that, on a bind carrying the geofence action, reports a write event and subscribes
 * the given fenceId and geoId through the push environment. Each callback outcome is then reported
 * as an exposure event, with the result in int1: 1 shown, -2 invalid data, -3 display failed, -1
 * subscription failed. A received payload becomes a notification whose tap opens the push
 * environment's receiverClass as an activity.
 */
package com.lordaren.modular.component.push.alvozo

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.IBinder
import app.core.AppContextHolder2
import app.report4.ReportServiceProvider
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.base.util.StringUtil2
import alvozo.FenceTagTool
import alvozo.PushCallback
import alvozo.ReportInfo2
import notify.NotificationHelper
import push.PushEnvHolder

class AlvoZoServiceInner : Service() {

    companion object {
        private const val TAG = "AlvoZoServiceInner"
    }

    /**
     * Returns null when no push environment is set or when any step throws; showNotification still
     * posts the notification in that case, just without a tap action.
     */
    fun createContentIntent(fenceId: String, context: Context): PendingIntent? {
        return try {
            val intent = Intent("com.tencent.tmetown.action.PUSH")
            val uri = Uri.parse(fenceId)
            val pushService = PushEnvHolder.getPushEnv() ?: run {
                LogUtil.l(TAG, "pushEnv is null")
                return null
            }
            intent.component = ComponentName(AppContextHolder2.getPackageName(), pushService.receiverClass.name)
            intent.data = uri
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            intent.putExtra("hw_fence", true)
            PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * On failure it calls FenceTagTool.writeBlacklistForever and reports -1 with no extra data; a
     * payload is shown, and its outcome is reported along with the payload's reportData.
     */
    private val pushCallback = object : PushCallback {
        override fun onFailed(code: Int, subCode: Int) {
            LogUtil.g(TAG, "onFailed: $code, $subCode")
            FenceTagTool.writeBlacklistForever()
            reportNotificationExpose(-1, null)
        }

        override fun onDataReceive(pushData: ReportInfo2) {
            LogUtil.g(TAG, "onDataReceive: $pushData")
            val result = showNotification(pushData)
            reportNotificationExpose(result, pushData.reportData)
        }
    }

    fun reportWriteHwLq() {
        val params = HashMap<String, String>()
        val reportService = ReportServiceProvider.getReportService()
        reportService.reportEvent("hw_pop#all_module#null#write_hwlq#0", params)
    }

    /**
     * int1 is put first, so a reportData entry with the key int1 overwrites the result code.
     */
    private fun reportNotificationExpose(result: Int, pushData: HashMap<String, String>?) {
        LogUtil.g(TAG, "reportNotificationExpose: $result")
        val params = HashMap<String, String>()
        params["int1"] = result.toString()
        pushData?.let { params.putAll(it) }
        val reportService = ReportServiceProvider.getReportService()
        reportService.reportEvent("hw_pop#reads_all_module#null#exposure#0", params)
    }

    // 返回 1 表示已展示通知，-2 表示数据无效，-3 表示展示失败
    private fun showNotification(pushData: ReportInfo2): Int {
        // A null deviceInfo, or an empty eventName or deviceInfo, returns -2 before any
        // notification work.
        val fenceId = pushData.deviceInfo ?: return -2
        if (StringUtil2.isEmpty(pushData.eventName) || StringUtil2.isEmpty(fenceId)) {
            return -2
        }
        val context = AppContextHolder2.getApplicationContext()
        val contentIntent = createContentIntent(fenceId, context)
        return try {
            val notification = NotificationHelper.newBuilder(context, "920001")
                .setDefaults(-1)
                .setPriority(2)
                .setSmallIcon(pushData.resultCode)
                .setContentTitle(pushData.eventDetail)
                .setContentText(pushData.eventName)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build()
            // A missing NotificationManager is reported as -3, the same as an exception.
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                ?: return -3
            // The id is fixed, so each new payload replaces the notification already shown rather
            // than adding another.
            notificationManager.notify(20240510, notification)
            1
        } catch (e: Throwable) {
            -3
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        LogUtil.g(TAG, "onBind")
        ReportServiceProvider.getReportService().initProcess("Huawei_Proc", null)
        if (intent == null) {
            return null
        }
        // Only this action subscribes, and other actions get an empty Binder. Missing extras
        // become empty strings, and without a push environment the write event is still reported
        // but nothing is subscribed.
        if ("com.tencent.karaoke.action.common.geofence" == intent.action) {
            val fenceId = intent.getStringExtra("fenceId") ?: ""
            val geoId = intent.getStringExtra("geoId") ?: ""
            LogUtil.g(TAG, "onBind: fenceId=$fenceId, geoId=$geoId")

            reportWriteHwLq()

            val pushService = PushEnvHolder.getPushEnv() ?: return Binder()
            pushService.subscribe(fenceId, geoId, pushCallback)
        }
        return Binder()
    }
}
