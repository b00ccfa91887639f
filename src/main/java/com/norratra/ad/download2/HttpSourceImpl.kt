/*
 * Wraps one HTTP resource for the download layer. It opens a connection at a byte offset,
 * following redirects, and serves the body through read while recording the total size in
 * downloadInfo. openConnectionWithOffset must run before read. fetchContentLength looks for the
 * length in order: an existing Downloader for the same url, then ContentLengthStore when localMode
 * is set, then a fresh request whose result is saved back to the store. getLength chooses between
 * that lookup and the value already stored.
 */
package com.norratra.ad.download2

import android.app.Application
import android.content.Context
import android.util.Log
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.log.Logger2
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.util.Md5Utils2
import com.norratra.ad.util.NetworkUtils
import com.norratra.ad.download.DownloadInfo
import com.norratra.ad.download.DownloadManager
import com.norratra.ad.download.proxy.helper.ContentLengthStore
import com.norratra.ad.download.video.strategy.ThumbPlayerHelper
import com.norratra.ad.download.task.Downloader
import com.norratra.ad.init.TmeAdsCore
import java.io.BufferedInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class HttpSourceImpl(
    var url: String,
    var localMode: Boolean,
) {
    // 下载信息
    var downloadInfo: DownloadInfo = DownloadInfo(
        Md5Utils2.md5(url),
        url,
        File(FileUtils2.getVideoCacheDir()),
    )

    // 服务返回数据类型
    var contentType: String = ""

    // connection
    var inputStream: InputStream? = null
    /**
     * Last connection opened by openConnectionWithOffset and released by closeConnection.
     */
    var connection: HttpURLConnection? = null


    /**
     * 读取数据
     */
    fun read(buffer: ByteArray): Int {
        // Returns the byte count from one read into the whole buffer, or -1 at end of stream; any
        // read failure is rethrown as IllegalStateException carrying the url.
        val connection = inputStream
            ?: throw IllegalStateException("Error read data from $url, connection is absent!")
        return try {
            connection.read(buffer, 0, buffer.size)
        } catch (e: Exception) {
            e.printStackTrace()
            throw IllegalStateException("Error reading data from $url, $e")
        }
    }

    // 支持重定向
    @Throws(IOException::class)
    fun openConnection2(offset: Long, timeout: Int): HttpURLConnection {
        var connection: HttpURLConnection
        var redirectCount = 0
        // 视频链接转换 开始
        var finalUrl: String = when {
            !url.contains("127.0.0.1") -> ThumbPlayerHelper.resolveUrl(url)
            !url.contains("/ping") -> ThumbPlayerHelper.resolveUrl(url)
            else -> url
        }
        // 链接转换 结束

        while (true) {
            // 连接
            connection = URL(finalUrl).openConnection() as HttpURLConnection
            // A positive offset asks for the body from that byte onward, so a 206 reply is
            // expected; zero or a negative offset requests the whole resource.
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=$offset-")
            }
            // A zero or negative timeout leaves the connection's default timeouts in place.
            if (timeout > 0) {
                connection.connectTimeout = timeout
                connection.readTimeout = timeout
            }
            // 结果判定
            val code: Int = connection.responseCode
            // Reading responseCode sends the request. Only 301, 302 and 303 count as redirects, so
            // any other code, errors included, ends the loop and that connection is returned.
            val redirect: Boolean = code == HttpURLConnection.HTTP_MOVED_PERM
                    || code == HttpURLConnection.HTTP_MOVED_TEMP
                    || code == HttpURLConnection.HTTP_SEE_OTHER

            // 校验重定向
            if (redirect) {
                // The redirect connection is closed and the loop retries the Location target with
                // the same Range and timeout.
                finalUrl = connection.getHeaderField("Location")
                redirectCount++
                NetworkUtils.safeDisconnect(connection)
            }
            // 抛出异常
            if (redirectCount > 5) {
                // The check runs after counting, so five redirects are followed and the sixth
                // throws.
                throw IllegalStateException("Too many redirects")
            }
            if (!redirect) {
                break
            }
        }
        // The returned connection is still open and the caller must release it.
        return connection
    }


    // 关闭旧链接
    fun closeConnection() {
        // Exceptions from disconnecting are printed rather than rethrown.
        try {
            NetworkUtils.safeDisconnect(connection)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 使用新链接
    @Throws(IOException::class)
    fun openConnectionWithOffset(offset: Long) {
        try {
            // 重新建立连接
            connection = openConnection2(offset, 10000)
            contentType = connection!!.contentType ?: ""
            // 读取
            inputStream = BufferedInputStream(connection!!.inputStream, 64 * 1024)
            // responseLength is the full resource size. For 200 it is Content-Length; for 206 it
            // is offset plus the range length, so offset 1000 with Content-Length 4000 gives 5000.
            // Any other code stores Long.MIN_VALUE, which getLength treats as unknown.
            if (connection!!.responseCode == HttpURLConnection.HTTP_OK) {
                downloadInfo.responseLength = connection!!.contentLength.toLong()
            } else if (connection!!.responseCode == HttpURLConnection.HTTP_PARTIAL) {
                val responseRangeLength = connection!!.contentLength.toLong()
                downloadInfo.responseLength = offset + responseRangeLength
            } else {
                downloadInfo.responseLength = Long.MIN_VALUE
            }
            Logger2.debug(
                TAG,
                "openConnectionWithOffset, offset = $offset, contentLength = ${downloadInfo.responseLength}"
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // Only FileNotFoundException closes the connection here; every exception is rethrown
            // to the caller.
            if (e is FileNotFoundException) {
                closeConnection()
            }
            throw e
        }
    }

    // 依次从 SDK 初始化信息、已缓存的 Application、ActivityThread 反射获取 Context
    private fun resolveContext(): Context {
        TmeAdsCore.context?.let { return it }
        try {
            SdkEnv.application?.let { return it }
            val activityThread = Class.forName("android.app.ActivityThread")
            val currentApplicationMethod = activityThread.getDeclaredMethod("currentApplication")
            currentApplicationMethod.isAccessible = true
            val application = currentApplicationMethod.invoke(null)
            Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
            // Caching the reflected Application lets later calls stop at SdkEnv.application.
            SdkEnv.application = application as Application
            return application
        } catch (t: Throwable) {
            // 反射获取失败，按未初始化处理
        }
        // Reached when no source yields an Application; fetchContentLength turns this exception
        // into -1.
        throw IllegalStateException("sdk not init. context is null")
    }

    /**
     * Returns the total length, or -1 when any step throws, including a missing context.
     */
    fun fetchContentLength(): Long {
        var urlConnection: HttpURLConnection? = null
        return try {
            val context = resolveContext()
            val downloader: Downloader? = DownloadManager.getInstance(context).getDownloader(url)
            if (downloader != null) {
                Logger2.debug(TAG, "download info length = " + downloader.downloadInfo.contentLength)
                val localDownloadInfo = downloader.downloadInfo
                // A Downloader length is used only when it is neither Long.MIN_VALUE nor 0;
                // otherwise the lookup falls through to the store or the network.
                if (localDownloadInfo != null && localDownloadInfo.contentLength != Long.MIN_VALUE && downloader.downloadInfo.contentLength != 0L) {
                    downloadInfo.contentLength = downloader.downloadInfo.contentLength
                    if (SdkEnv.instance.isTestMode()) {
                        Logger2.info(
                            "ReflectProxyLogger",
                            "$TAG >> http source impl, fetchContentLength, local download info"
                        )
                    }
                    return downloadInfo.contentLength
                }
            }
            val contentLengthStore = ContentLengthStore
            val localConnectionInfo = contentLengthStore.getInfo(url)
            // 本地缓存的长度信息
            if (localMode && localConnectionInfo != null) {
                if (SdkEnv.instance.isTestMode()) {
                    Logger2.info(
                        "ReflectProxyLogger",
                        "$TAG >> http source impl, fetchContentLength, local connection info"
                    )
                }
                localConnectionInfo.length
            } else {
                // 网络请求
                urlConnection = openConnection2(0, 10000)
                // Content-Length is -1 when the server sends none, and that -1 is saved and
                // returned as the length.
                val length: Long = urlConnection.contentLength.toLong()
                contentLengthStore.save(
                    url,
                    length,
                    contentLengthStore.extractInfo(urlConnection)
                )
                // 取出流
                contentType = urlConnection.contentType ?: ""
                // Getting inputStream makes an error status throw here, which turns the result
                // into -1.
                urlConnection.inputStream
                downloadInfo.contentLength = length
                Logger2.debug(TAG, "fetchContentLength, $length")
                if (SdkEnv.instance.isTestMode()) {
                    Logger2.info("ReflectProxyLogger", "$TAG >> http source impl, fetchContentLength, online")
                }
                length
            }
        } catch (e: Exception) {
            e.printStackTrace()
            -1L
        } finally {
            // 释放流
            if (localMode) {
                // In localMode only the stream is closed; otherwise the whole connection is
                // disconnected. urlConnection is still null when the length came from a Downloader
                // or the store.
                NetworkUtils.closeInputStream(urlConnection)
            } else {
                NetworkUtils.safeDisconnect(urlConnection)
            }
        }
    }


    /**
     * In localMode every call runs fetchContentLength. Otherwise the stored contentLength is
     * returned, unless openConnectionWithOffset marked responseLength as unknown with
     * Long.MIN_VALUE.
     */
    fun getLength(): Long {
        Logger2.info(TAG, "length")
        return if (localMode) {
            if (SdkEnv.instance.isTestMode()) {
                Logger2.info("ReflectProxyLogger", "$TAG >> http source impl, length")
            }
            fetchContentLength()
        } else {
            if (downloadInfo.responseLength == Long.MIN_VALUE) {
                fetchContentLength()
            } else {
                downloadInfo.contentLength
            }
        }
    }

    companion object {
        private const val TAG = "HttpSourceImpl"
    }
}
