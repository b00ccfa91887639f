package com.norratra.ad.util

import java.io.InputStream
import java.nio.ByteBuffer

/** Reading a stream whole and handing its bytes on as a buffer. */
object StreamUtil {

    /** The rest of the stream's bytes (the stream is left open). */
    fun readBytes(input: InputStream): ByteArray = input.readBytes()

    /** The bytes as a buffer positioned at their start. */
    fun toByteBuffer(bytes: ByteArray): ByteBuffer = ByteBuffer.wrap(bytes)

    /** Done with the buffer: it is cleared, so that it is not read again. */
    fun releaseBuffer(buffer: ByteBuffer) {
        buffer.clear()
        buffer.limit(0)
    }
}
