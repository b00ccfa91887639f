package com.lordaren.push.push.bean

import java.io.Serializable

/** A push shown as a notification: its id, title and text. */
data class NotificationMessage(val msgId: String?, val title: String?, val content: String?) : Serializable
