package com.lordaren.push.push.bean

import java.io.Serializable

/** The answer to a push command (register, set alias, set tags): the command and its code, 0 for success. */
data class CommandResult(val command: String?, val code: Int) : Serializable
