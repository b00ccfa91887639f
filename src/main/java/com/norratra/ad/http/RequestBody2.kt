/*
 * Abstract request body that gives a media type and a length (-1 when unknown) and writes itself
 * to a stream; create encodes a string into a byte-backed body using the type's charset.
 */
package com.norratra.ad.http

import com.norratra.ad.env.SdkEnv
import java.io.IOException
import java.io.OutputStream
import java.nio.charset.Charset

/**
 * 请求主体
 */
abstract class RequestBody2 internal constructor() {

    abstract fun contentType(): MediaType2?

    open fun contentLength(): Long {
        return -1L
    }

    @Throws(IOException::class)
    abstract fun writeTo(outputStream: OutputStream)

    companion object {
        const val TAG = "HTTP:RequestBody"

        fun create(content: String, contentType: MediaType2): RequestBody2 {
            var charset: Charset = Charsets.UTF_8
            var type: MediaType2? = contentType
            val contentCharset = contentType.charset()
            // If the type names no charset, UTF-8 is used and "; charset=utf-8" is appended to the
            // type; if that string fails to parse, the body gets a null type.
            if (contentCharset == null) {
                type = try {
                    "$contentType; charset=utf-8".toMediaTypeOrNull()
                } catch (e: IllegalArgumentException) {
                    null
                }
            } else charset = contentCharset

            SdkEnv.ensureInit()
            val bytes = content.toByteArray(charset)
            val length = bytes.size
            val bytesLength: Long = bytes.size.toLong()

            // Checks offset 0 and the length against the array size before wrapping, and throws
            // ArrayIndexOutOfBoundsException on a bad range.
            if ((0L or length.toLong()) < 0 || 0 > bytesLength || bytesLength - 0L < length.toLong()) {
                throw ArrayIndexOutOfBoundsException()
            }
            return RequestBodyBytes(bytes, type, length, 0)
        }

    }
}
