/*
 * Push receiver whose callbacks only write a log line under "TPushReceiver". None of them act on
 * the message, token or command result. Only the payload callback puts its argument into the log;
 * the others log just their own name.
 */
package com.lordaren.modular.component.push

import com.tencent.component.utils.LogUtil
import com.lordaren.push.push.bean.CommandResult
import com.lordaren.push.push.bean.NotificationMessage
import com.lordaren.push.push.bean.PayloadMessage
import com.lordaren.push.push.component.receiver.TMEPushReceiver

class TPushReceiver : TMEPushReceiver() {
    /**
     * The device token is not written to the log.
     */
    override fun onDeviceRegistered(deviceToken: String?) {
        LogUtil.g(TAG, "onDeviceRegistered")
    }

    override fun onPayloadMessageReceived(payloadMessage: PayloadMessage?) {
        // The message goes into the text through its string form, so a null message logs as
        // "null".
        LogUtil.g(TAG, "onPayloadMessageReceived: payloadMessage = $payloadMessage")
    }

    override fun onNotificationMessageArrived(notificationMessage: NotificationMessage?) {
        LogUtil.g(TAG, "onNotificationMessageArrived")
    }

    override fun onNotificationMessageClicked(notificationMessage: NotificationMessage?) {
        LogUtil.g(TAG, "onNotificationMessageClicked")
    }

    override fun onNotificationMessageShowed(msg: NotificationMessage?) {
        LogUtil.g(TAG, "onNotificationMessageShowed")
    }

    override fun onNotificationMessageDeleted(msg: NotificationMessage?) {
        LogUtil.g(TAG, "onNotificationMessageDeleted")
    }

    override fun onCommandResultReceived(commandResult: CommandResult?) {
        LogUtil.g(TAG, "onCommandResultReceived")
    }

    companion object {
        private const val TAG = "TPushReceiver"
    }
}
