package com.norratra.ad.download2

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

/**
 * One request of the player to the local video proxy: its path and the byte it asks from
 * (rangeOffset); a Range header makes it partial.
 */
class HttpRequest(val uri: String, val rangeOffset: Long, val partial: Boolean) {

    override fun toString(): String = "HttpRequest(uri=$uri, rangeOffset=$rangeOffset, partial=$partial)"

    companion object {
        /** Reads the request line and headers (up to the empty line) from input. */
        @Throws(IOException::class)
        fun read(input: InputStream): HttpRequest {
            val reader = BufferedReader(InputStreamReader(input, Charsets.UTF_8))
            val uri = reader.readLine()?.split(" ")?.getOrNull(1) ?: throw IOException("empty request")
            var range: String? = null
            while (true) {
                val line = reader.readLine() ?: break
                if (line.isEmpty()) break
                if (line.startsWith("Range:", ignoreCase = true)) range = line
            }
            val offset = range?.substringAfter("bytes=", "")?.substringBefore("-")?.trim()?.toLongOrNull()
            return HttpRequest(uri, offset ?: 0L, offset != null)
        }
    }
}
