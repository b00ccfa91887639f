/*
 * Request body backed by a slice of a byte array: it reports length as its content length and
 * writes exactly length bytes, starting at offset, in one write call.
 */
package com.norratra.ad.http

import java.io.OutputStream

/**
 * 以字节数组片段作为内容的请求体
 */
internal class RequestBodyBytes(
    val bytes: ByteArray,
    private val contentType: MediaType2?,
    val length: Int,
    val offset: Int
) : RequestBody2() {

    override fun contentLength(): Long {
        return length.toLong()
    }

    override fun contentType(): MediaType2? {
        return contentType
    }

    override fun writeTo(outputStream: OutputStream) {
        outputStream.write(bytes, offset, length)
    }

}
