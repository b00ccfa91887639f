package com.norratra.ad.http

import java.nio.charset.Charset

/**
 * A content type such as "application/json; charset=utf-8": the whole header value, and its
 * charset parameter when it names one this runtime knows.
 */
class MediaType2 private constructor(val value: String, private val charsetName: String?) {

    fun charset(): Charset? {
        return try {
            charsetName?.let { Charset.forName(it) }
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    override fun toString(): String = value

    override fun equals(other: Any?): Boolean = other is MediaType2 && other.value == value

    override fun hashCode(): Int = value.hashCode()

    companion object {
        @JvmField
        val JSON: MediaType2 = parse("application/json; charset=utf-8")!!

        @JvmField
        val PROTOBUF: MediaType2 = parse("application/proto")!!

        /**
         * Null when the value has no "type/subtype" part.
         */
        @JvmStatic
        fun parse(value: String): MediaType2? {
            val parts = value.split(";")
            val type = parts[0].trim()
            val slash = type.indexOf('/')
            if (slash <= 0 || slash == type.length - 1) {
                return null
            }
            var charset: String? = null
            for (i in 1 until parts.size) {
                val param = parts[i].trim()
                val eq = param.indexOf('=')
                if (eq > 0 && param.substring(0, eq).trim().equals("charset", ignoreCase = true)) {
                    charset = param.substring(eq + 1).trim().trim('"')
                }
            }
            return MediaType2(value, charset)
        }
    }
}

/**
 * Throws IllegalArgumentException when the value is not a content type.
 */
fun String.toMediaTypeOrNull(): MediaType2 =
    MediaType2.parse(this) ?: throw IllegalArgumentException("bad media type: $this")
