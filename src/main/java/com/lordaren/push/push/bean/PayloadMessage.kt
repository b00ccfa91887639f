package com.lordaren.push.push.bean

import java.io.Serializable

/** A pass-through (data) push message: its id and the content the server sent. */
data class PayloadMessage(val msgId: String?, val content: String?) : Serializable
