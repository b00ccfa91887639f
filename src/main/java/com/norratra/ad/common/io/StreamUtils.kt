package com.norratra.ad.common.io

import java.io.Closeable

object StreamUtils {
    /**
     * Closes the stream, ignoring null and any error on close.
     */
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: Throwable) {
        }
    }
}
