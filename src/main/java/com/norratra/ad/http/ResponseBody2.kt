/*
 * Response body wrapping an input stream: readAsString reads it fully into a UTF-8 string and
 * disconnects the connection, while close shuts the stream and ignores any exception.
 */
package com.norratra.ad.http

import com.norratra.ad.util.NetworkUtils
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.InputStream

/**
 * Http响应内容实体
 */
abstract class ResponseBody2(
    // 应答内容流
    val inputStream: InputStream
) : Closeable {

    /**
     * 读取网络返回内容
     */
    fun readAsString(): String {
        // Works only when the object is an HttpExecutor.ResponseStream; any other subclass throws
        // ClassCastException. It reads responseStream.stream rather than inputStream and
        // disconnects in finally, even if a read throws.
        val responseStream = this as HttpExecutor.ResponseStream
        val resultOutput = ByteArrayOutputStream()
        val bytes: ByteArray
        try {
            val buffer = ByteArray(4096)
            var read: Int
            // Copies in 4096-byte chunks until read returns -1.
            while (-1 != responseStream.stream.read(buffer).also { read = it }) {
                resultOutput.write(buffer, 0, read)
            }
            bytes = resultOutput.toByteArray()
        } finally {
            resultOutput.close()
            NetworkUtils.safeDisconnect(responseStream.connection)
        }
        return String(bytes, Charsets.UTF_8)
    }

    /**
     * 关闭网络流
     */
    override fun close() {
        inputStream?.let {
            try {
                it.close()
            } catch (e: Exception) {
            }
        }
    }

}
