/*
 * Turns each push broadcast into one typed callback that a subclass implements. onReceive matches
 * the intent's action against the seven action constants and reads the payload from the data
 * extra. The registration action reads it as a string token; the others read it as a serialized
 * bean of the type that action carries.
 */
package com.lordaren.push.push.component.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.lordaren.push.push.bean.CommandResult
import com.lordaren.push.push.bean.NotificationMessage
import com.lordaren.push.push.bean.PayloadMessage

/**
 * The app's push receiver: the push channel broadcasts each event with one of the actions below and
 * its data under [EXTRA_DATA] (the device token, or a message or command result); onReceive hands
 * it to the matching callback.
 */
abstract class TMEPushReceiver : BroadcastReceiver() {

    companion object {
        const val ACTION_REGISTERED = "com.lordaren.push.action.REGISTERED"
        const val ACTION_PAYLOAD = "com.lordaren.push.action.PAYLOAD"
        const val ACTION_NOTIFICATION_ARRIVED = "com.lordaren.push.action.NOTIFICATION_ARRIVED"
        const val ACTION_NOTIFICATION_CLICKED = "com.lordaren.push.action.NOTIFICATION_CLICKED"
        const val ACTION_NOTIFICATION_SHOWED = "com.lordaren.push.action.NOTIFICATION_SHOWED"
        const val ACTION_NOTIFICATION_DELETED = "com.lordaren.push.action.NOTIFICATION_DELETED"
        const val ACTION_COMMAND_RESULT = "com.lordaren.push.action.COMMAND_RESULT"
        const val EXTRA_DATA = "data"
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Read once before the match; when the extra is missing it is null, and every bean
        // callback gets null.
        val data = intent.getSerializableExtra(EXTRA_DATA)
        // An action outside the seven constants, or a null action, matches no branch, so the
        // broadcast is dropped without a callback.
        when (intent.action) {
            ACTION_REGISTERED -> onDeviceRegistered(intent.getStringExtra(EXTRA_DATA))
            // as? gives null when the extra holds some other type, for example a CommandResult
            // sent with the payload action, so the callback gets null instead of a cast failure.
            ACTION_PAYLOAD -> onPayloadMessageReceived(data as? PayloadMessage)
            ACTION_NOTIFICATION_ARRIVED -> onNotificationMessageArrived(data as? NotificationMessage)
            ACTION_NOTIFICATION_CLICKED -> onNotificationMessageClicked(data as? NotificationMessage)
            ACTION_NOTIFICATION_SHOWED -> onNotificationMessageShowed(data as? NotificationMessage)
            ACTION_NOTIFICATION_DELETED -> onNotificationMessageDeleted(data as? NotificationMessage)
            ACTION_COMMAND_RESULT -> onCommandResultReceived(data as? CommandResult)
        }
    }

    abstract fun onDeviceRegistered(deviceToken: String?)

    abstract fun onPayloadMessageReceived(payloadMessage: PayloadMessage?)

    abstract fun onNotificationMessageArrived(notificationMessage: NotificationMessage?)

    abstract fun onNotificationMessageClicked(notificationMessage: NotificationMessage?)

    abstract fun onNotificationMessageShowed(msg: NotificationMessage?)

    abstract fun onNotificationMessageDeleted(msg: NotificationMessage?)

    abstract fun onCommandResultReceived(commandResult: CommandResult?)
}
