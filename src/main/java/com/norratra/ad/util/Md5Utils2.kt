package com.norratra.ad.util

import java.security.MessageDigest

object Md5Utils2 {
    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    @JvmStatic
    fun md5(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        val sb = StringBuilder(digest.size * 2)
        for (b in digest) {
            sb.append(String.format("%02x", b.toInt() and 0xff))
        }
        return sb.toString()
    }
}
