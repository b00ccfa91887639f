/*
 * Started service whose work is driven entirely by intent extras, since onBind returns null. A
 * notification extra puts it in the foreground, and a notification_id extra cancels that
 * notification, leaves the foreground unless is_widget is set, and collapses the status bar. An
 * original_pending_intent extra is then fired. These steps run in that order on each start, so the
 * caller's own action runs after its notification has been removed.
 */
package com.lordaren.modular.component.push.service

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.tencent.component.utils.LogUtil

class MagicPushService: Service() {

    companion object {
        private const val TAG = "MagicPushService"
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtil.g(TAG, "onStartCommand: $intent")
        // The foreground id is fixed, so each start that carries a notification replaces the
        // previous foreground notification.
        val notification: Notification?  = intent?.getParcelableExtra("notification")
        if (notification != null) {
            startForeground(30993, notification)
        }
        // -1000 marks the extra as absent; a null intent also leaves notificationId null, so
        // nothing is cancelled.
        val notificationId = intent?.getIntExtra("notification_id", -1000)
        val isWidget = intent?.getBooleanExtra("is_widget", false) ?: false
        val isClose = intent?.getBooleanExtra("is_close", false) ?: false
        if (notificationId != null && notificationId != -1000) {
            val notificationManager: NotificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(notificationId)
            // With is_widget set, the service stays in the foreground after the cancel.
            if (!isWidget) {
                stopForeground(true)
            }
            collapseStatusBar()
        }
        if (isClose) {
            LogUtil.g(TAG, "onStartCommand: report close")
        }
        val originalPendingIntent = intent?.getParcelableExtra<PendingIntent>("original_pending_intent")
        if (originalPendingIntent != null) {
            try {
                originalPendingIntent.send()
            } catch (e: PendingIntent.CanceledException) {
                LogUtil.c(TAG, "onStartCommand: send pending intent error", e)
            }
        }
        LogUtil.g(TAG, "onStartCommand: notification = $notification, notificationId = $notificationId, originalPendingIntent = $originalPendingIntent")
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
    }

    private fun collapseStatusBar() {
        // 伪·系统级动作，在此块代码中若不加 try...catch，则可能会因此导致崩溃
        try {
            // The status bar manager is reached by its service name and collapsePanels by
            // reflection; any failure, including a missing method, is logged and ignored.
            val statusBarManager = getSystemService("statusbar")
            val statusBarManagerClass = Class.forName("android.app.StatusBarManager")
            if (statusBarManager != null) {
                val collapseMethod = statusBarManagerClass.getMethod("collapsePanels")
                collapseMethod.isAccessible = true
                collapseMethod.invoke(statusBarManager)
            }
        } catch (e: Exception) {
            LogUtil.c(TAG, "collapseStatusBar: ", e)
        }
    }
}
