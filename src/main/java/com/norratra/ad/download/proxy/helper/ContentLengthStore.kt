package com.norratra.ad.download.proxy.helper

import java.net.HttpURLConnection
import java.util.concurrent.ConcurrentHashMap

/** The length (and type) that a url's server last told for it, kept for the process. */
object ContentLengthStore {

    class Info(val length: Long, val contentType: String?)

    private val infos = ConcurrentHashMap<String, Info>()

    fun getInfo(url: String): Info? = infos[url]

    fun save(url: String, length: Long, contentType: String?) {
        infos[url] = Info(length, contentType)
    }

    /** What is kept of a connection beside its length: its content type. */
    fun extractInfo(connection: HttpURLConnection): String? = connection.contentType
}
