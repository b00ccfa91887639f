package com.lordaren.modular.common.base.util

import java.io.InputStream

/** Stream helpers. */
object StreamUtil {

    /** Reads the whole stream as UTF-8 text and closes it. */
    @JvmStatic
    fun readString(input: InputStream): String = input.use { String(it.readBytes(), Charsets.UTF_8) }
}
