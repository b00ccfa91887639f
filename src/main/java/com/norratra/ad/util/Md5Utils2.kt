package com.norratra.ad.util

import java.security.MessageDigest

object Md5Utils2 {
    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    @JvmStatic
    /** md5's name in the expert splash adapter's pieces. */
    fun encode(text: String): String = md5(text)

    fun md5(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        val sb = StringBuilder(digest.size * 2)
        for (b in digest) {
            sb.append(String.format("%02x", b.toInt() and 0xff))
        }
        return sb.toString()
    }
}
