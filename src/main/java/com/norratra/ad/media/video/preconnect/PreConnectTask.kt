package com.norratra.ad.media.video.preconnect

import com.norratra.ad.common.log.Logger
import java.net.HttpURLConnection
import java.net.URL

/**
 * Opens a connection to an ad video before it plays (name lookup and handshake done, its length
 * known) and records it in CacheLengthStore; a failure is only logged.
 */
class PreConnectTask(private val url: String) : Runnable {
    override fun run() {
        var connection: HttpURLConnection? = null
        try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "HEAD"
            connection.connectTimeout = 5_000
            connection.readTimeout = 5_000
            connection.connect()
            CacheLengthStore.preConnectedUrls[url] = connection.contentLengthLong
            Logger.info("PreConnectManager", "preConnect done, url:$url")
        } catch (e: Exception) {
            Logger.info("PreConnectManager", "preConnect fail, url:$url, ${e.message}")
        } finally {
            connection?.disconnect()
        }
    }
}
