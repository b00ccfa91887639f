package com.lordaren.push.report

import com.lordaren.push.base.log.LogUtil
import com.lordaren.push.event.ReportEvent
import com.lordaren.push.sender.ReportSender

/**
 * Keeps at most one offline push click until reportPendingClick sends it through ReportSender. A
 * newer recording replaces an unsent one, and reset drops it without sending.
 */
object ReportRecorder {
    const val TAG = "ReportRecorder"

    private var pendingEvent: ReportEvent? = null

    /**
     * 记录离线推送点击事件，待之后上报。
     */
    fun recordOfflinePushClick(reportEvent: ReportEvent) {
        LogUtil.i(TAG, "recordOfflinePushClick")
        pendingEvent = reportEvent
    }

    fun reportPendingClick() {
        if (hasPendingEvent()) {
            LogUtil.i(TAG, "reportOfflinePushClick")
            ReportSender.getInstance().send(pendingEvent)
            // Cleared after sending, so a repeat call does not send the same event twice.
            pendingEvent = null
        }
    }

    fun reset() {
        LogUtil.i(TAG, "reset")
        pendingEvent = null
    }

    fun hasPendingEvent(): Boolean {
        return pendingEvent != null
    }
}
