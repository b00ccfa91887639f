/*
 * Sends one HTTP request with HttpURLConnection and returns its response, following 301, 302 and
 * 303 redirects. Each pass of execute() opens a connection, applies headers through applyHeaders
 * and writes any POST body. It then either rewrites request.url from Location and loops, or wraps
 * the 2xx stream in a ResponseStream. Failures leave as HttpErrorException: -100 bad URL, -102
 * timeout, -103 other IO, -104 bad status or empty Location, -106 redirect limit, -200 anything
 * else. The returned body holds the open connection until the caller closes it.
 */
package com.norratra.ad.http

import com.norratra.ad.base.net.Request
import com.norratra.ad.common.io.StreamUtils
import com.norratra.ad.log.Logger2
import com.norratra.ad.util.NetworkUtils
import java.io.BufferedOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.URL
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import javax.net.ssl.HttpsURLConnection

/**
 * 网络请求执行器
 */
internal class HttpExecutor(val request: Request) {
    companion object {
        private const val TAG = "HTTP:Connection"
    }

    /**
     * 执行当前请求.
     */
    @Throws(HttpErrorException::class)
    fun execute(): NetResponse {
        // Each pass sends one request, so the original URL plus at most four redirects are
        // followed; a fifth redirect falls out of the loop to -106.
        val maxRedirectTimes = 5
        // 最多尝试 5 次, 超出则视为重定向过多
        for (i in 0 until maxRedirectTimes) {
            // Any throwable inside becomes an HttpErrorException: those thrown here keep their
            // code, and anything else becomes -200. The returns inside exit execute() directly,
            // except return@runCatching after a redirect, which starts the next pass.
            kotlin.runCatching {
                val url: URL = try {
                    URL(request.url)
                } catch (e: MalformedURLException) {
                    Logger2.errorWithThrowable(TAG, "parse URL error", e)
                    throw createError(-100, e.message ?: "")
                }
                var openedConnection: HttpURLConnection? = null
                try {
                    // IP mode needs HTTPS: an http URL fails this cast, and the ClassCastException
                    // surfaces as -200. The Host header supplies the original domain for
                    // certificate checks.
                    val connection = if (request.useIpConnect) {
                        val hostname: String? = request.headers["Host"]
                        (url.openConnection() as HttpsURLConnection).apply {
                            hostnameVerifier = IpHostnameVerifier(hostname)
                        }
                    } else {
                        url.openConnection() as HttpURLConnection
                    }
                    openedConnection = connection
                    applyHeaders(connection)
                    connection.requestMethod = request.method
                    if (request.method == "POST") {
                        connection.doInput = true
                        connection.doOutput = true
                        // A POST with a null requestBody sends no body. The body's own
                        // Content-Type is set after applyHeaders, so it replaces the default JSON
                        // type.
                        request.requestBody?.let { body ->
                            body.contentType()
                                ?.let { connection.setRequestProperty("Content-Type", it.value) }
                            // gzip 压缩请求体
                            val gzip = request.headers["Content-Encoding"] == "gzip"
                            // The Content-Encoding header was already copied by applyHeaders, so
                            // the server is told of the compression applied here.
                            val originStream = connection.outputStream
                            val outStream = if (gzip) GZIPOutputStream(originStream) else originStream
                            val stream = BufferedOutputStream(outStream)
                            body.writeTo(stream)
                            stream.flush()
                            // Closing the buffered stream also closes the GZIP stream, which
                            // writes the gzip trailer; flush alone would leave it unfinished.
                            StreamUtils.closeQuietly(stream)
                            StreamUtils.closeQuietly(originStream)
                        }
                    }
                    connection.responseCode.let { responseCode ->
                        if (responseCode == HttpURLConnection.HTTP_MOVED_PERM
                            || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                            || responseCode == HttpURLConnection.HTTP_SEE_OTHER
                        ) {
                            // The next pass requests the Location; a redirect without one is an
                            // HTTP error.
                            val location = connection.getHeaderField("Location")
                            connection.disconnect()
                            if (location.isNullOrEmpty()) {
                                throw HttpErrorException(-104, responseCode.toString(), responseCode)
                            }
                            request.url = URL(url, location).toString()
                            return@runCatching
                        } else if (responseCode !in 200..299) {
                            connection.disconnect()
                            throw HttpErrorException(-104, responseCode.toString(), responseCode)
                        }
                        var stream = connection.inputStream
                        val contentType = connection.getHeaderField("Content-Type")
                        // Content-Length is the raw header: 0 when absent, and a non-numeric value
                        // makes toLong throw, which becomes -200.
                        val contentLength = connection.getHeaderField("Content-Length")
                        if (connection.getHeaderField("Content-Encoding") == "gzip") {
                            stream = GZIPInputStream(stream)
                        }
                        val body = ResponseStream(
                            stream,
                            contentType?.let { MediaType2.parse(it) },
                            contentLength?.toLong() ?: 0L,
                            connection
                        )
                        // The connection stays open here; ResponseStream.close disconnects it.
                        return NetResponse(NetResponse.Builder(0).apply { code = responseCode; this.body = body })
                    }
                } catch (e: SocketTimeoutException) {
                    // SocketTimeoutException is an IOException, so this catch must stay before the
                    // IOException one to keep code -102.
                    NetworkUtils.safeDisconnect(openedConnection)
                    Logger2.errorWithThrowable(TAG, "request SocketTimeoutException ", e)
                    throw createError(-102, e.message ?: "")
                } catch (e: IOException) {
                    NetworkUtils.safeDisconnect(openedConnection)
                    Logger2.errorWithThrowable(TAG, "request IOException ", e)
                    throw createError(-103, e.message ?: "")
                }
            }.getOrElse {
                (it as? HttpErrorException)?.let { throwable -> throw throwable }
                Logger2.errorWithThrowable(TAG, "request error ", it)
                throw createError(-200, it.message ?: "")
            }
        }
        throw createError(-106, "too many redirect!")
    }

    /**
     * Errors built here always carry responseCode 0, because no call passes one; the -104 status
     * errors are built directly to keep the status.
     */
    private fun createError(errorCode: Int, errMessage: String, responseCode: Int = 0): HttpErrorException {
        return HttpErrorException(errorCode, errMessage, responseCode)
    }

    /**
     * Request headers go first, so the fixed Content-Type, Accept-Charset, Accept-Encoding and
     * User-Agent set after them replace any same-named request header.
     */
    fun applyHeaders(connection: HttpURLConnection) {
        // Request Headers
        for ((key, value) in request.headers) {
            connection.setRequestProperty(key, value)
        }
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        connection.setRequestProperty("Accept-Charset", "UTF-8")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        // The user agent is stored on the shared HttpClient instance and computed only while it is
        // null or empty.
        with(HttpClient.getInstance()) {
            if (this.userAgent.isNullOrEmpty()) {
                this.userAgent = if ("duanju" == "qqmusic") {
                    "ANDROIDTMESDK/2 TMEADSDK/2.10.0 H5/1"
                } else {
                    System.getProperty("http.agent")
                }
            }
            connection.setRequestProperty("User-Agent", this.userAgent)
        }
        // config timeout
        connection.connectTimeout = if (request.connectionTimeout > 0) request.connectionTimeout else 5 * 1000
        connection.readTimeout = if (request.readTimeout > 0) request.readTimeout else 10 * 1000
    }

    class ResponseStream(
        val stream: InputStream,
        mediaType: MediaType2?,
        val contentLength: Long,
        val connection: HttpURLConnection?
    ) : ResponseBody2(stream) {
        /**
         * The parent closes the stream first, then the connection is disconnected, so it is
         * released only when the caller closes the body.
         */
        override fun close() {
            super.close()
            NetworkUtils.safeDisconnect(connection)
        }
    }
}
