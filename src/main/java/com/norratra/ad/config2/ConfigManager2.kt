/*
 * Fetches the SDK, Ad and Strategy configs from the server and keeps a per-type update time and
 * token in keyStore. requestConfig hands a request builder to sendRequest, passing a fallback
 * chain that tries an HttpDns-resolved IP (SDK only) and then the standby path. Response bodies
 * may be AES-encrypted and gzip-compressed; convertRespToString decodes them. A retCode of 0 makes
 * saveUpdateInfo store the returned update-time and token, which the next request sends back as
 * headers. forceUpdatePosConfig merges server-pushed timestamps under lock and starts a fetch for
 * each type whose time moved ahead.
 */
package com.norratra.ad.config2

import android.webkit.ValueCallback
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.dns.source.HttpDnsSource
import com.norratra.ad.executor.AsyncBlockRunnable
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.http.HttpClient
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.HttpExecutor
import com.norratra.ad.http.NetRequestRunnable
import com.norratra.ad.http.NetResponse
import com.norratra.ad.common.log.Logger
import com.norratra.ad.env.report.ActionReport
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.strategy.StrategyManager
import com.norratra.ad.common.util.view.ViewUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.GZIPInputStream
import org.json.JSONObject

/**
 * 配置管理类
 */
object ConfigManager2 {

    /**
     * 获取各类型的配置更新时间列表
     */
    fun currentTimestamps(): List<Long> {
        // Order is SDK, Ad, Strategy, the same index order that forceUpdatePosConfig reads from
        // the transfer list.
        return listOf(
            keyStore.getUpdateTime("SDK"),
            keyStore.getUpdateTime("Ad"),
            keyStore.getUpdateTime("Strategy")
        )
    }

    /**
     * 存储各类型配置更新时间的内存缓存
     */
    @Volatile
    var timestamps: MutableList<Long>? = null

    /**
     * Guards every read and merge of timestamps in forceUpdatePosConfig, so concurrent pushes
     * never interleave their merges.
     */
    private val lock = Any()

    /**
     * Shared store for per-type tokens, update times and the saved timestamp list. It is read when
     * each request is built and written after each successful response.
     */
    @JvmStatic
    val keyStore = AdConfigStore()

    /**
     * 执行配置请求任务
     *
     * @param type 配置类型
     * @param requestUnit 网络请求，封装好参数的 [Request] 对象
     * @param callback 结果回调
     */
    fun requestConfig(
        type: String,
        requestUnit: () -> Request,
        callback: ValueCallback<String>
    ) {
        // The first attempt uses force=true. This lambda runs only if that attempt fails, and its
        // Boolean tells onFailure whether another request has taken over the callback.
        sendRequest(requestUnit, type, callback, true, null) {
            var result = false
            try {
                // Only SDK config gets the DNS retry. If parseIps yields no address, url is "", so
                // sendRequest treats it like no IP and swaps in the standby host instead.
                if (type == "SDK") {
                    val httpDnsSource = HttpDnsSource()
                    val host = URL(requestUnit().url).host
                    httpDnsSource.fetchIpJson(host)?.let { it ->
                        val ips = httpDnsSource.parseIps(it)
                        val url = ips?.getOrNull(0) ?: ""
                        Logger.info(TAG, "request use ip  ")
                        sendRequest(requestUnit, type, callback, true, url) {
                            trySendStandby(requestUnit, type, callback)
                        }
                        // Set as soon as the IP request is sent, whatever its outcome. That
                        // request's own failure goes to trySendStandby.
                        result = true
                    }
                }
                // Reached for Ad and Strategy, or when the DNS fetch returned null. With no
                // standby configured this stays false and the caller receives "".
                if (!result) {
                    result = trySendStandby(requestUnit, type, callback)
                }
            } catch (e: Throwable) {
                Logger.error(TAG, "request ${e.message}")
            }
            return@sendRequest result
        }
    }

    /**
     * Sends one more request only when domainConfig has a non-empty tmeDomainStandby, and returns
     * whether it did. Because force=false, the URL is left as built, and a failure reports ""
     * directly with no further fallback.
     */
    private fun trySendStandby(
        requestUnit: () -> Request,
        type: String,
        callback: ValueCallback<String>
    ): Boolean {
        TmeConfigManager.domainConfig?.let { config ->
            config.tmeDomainStandby?.let {
                if (it.isNotEmpty()) {
                    sendRequest(requestUnit, type, callback, false, null) {
                        false
                    }
                    return true
                }
            }
        }
        return false
    }

    /**
     * Builds and sends one config request. With a non-empty ip, the request targets that IP.
     * Otherwise, when force is set, the host is replaced via replaceStandby. force also decides
     * whether a failure runs fallback or answers "" at once.
     */
    private fun sendRequest(
        requestUnit: () -> Request,
        type: String,
        callback: ValueCallback<String>,
        force: Boolean,
        ip: String?,
        fallback: () -> Boolean
    ) {
        val requestManager = HttpClient.getInstance()
        val requestCallback = object : RequestTypeCallback<NetResponse> {
            override fun onRequestStart() {
            }

            /**
             * 解析响应并回调结果，retCode 为 0 时存储配置更新信息
             */
            override fun onResponse(
                request: Request,
                response: NetResponse
            ) {
                // Without the underlying connection, nothing is decoded, callback is not invoked
                // and no update info is saved; the response is only closed.
                val connection: HttpURLConnection? =
                    (response.body as? HttpExecutor.ResponseStream)?.connection
                // Stays -1 when the body is empty, fails to decode, or has no retCode, so
                // saveUpdateInfo is then skipped.
                var responseCode = -1
                var result = ""
                if (connection != null) {
                    try {
                        val res: String = convertRespToString(type, response, connection)
                        if (res.isNotEmpty()) {
                            responseCode = JSONObject(res).optInt("retCode", -1)
                            // A non-zero retCode is reported as configNoUpdate code 3, with the
                            // retCode itself carried in adId.
                            if (responseCode != 0) {
                                val ticket = request.headers["token"] ?: ""
                                val hotLaunch = (request.headers["force"] == "1")
                                AdEventReporter.report(
                                    ActionReport("config").apply {
                                        subAction = "configNoUpdate"
                                        code = "3"
                                        adId = responseCode.toString()
                                        ext = type
                                        this.ticket = ticket
                                        this.hotLaunch = hotLaunch
                                    }
                                )
                            }
                        }
                        // The decoded body is passed on whatever its retCode. If an exception
                        // occurred, result stays "".
                        result = res
                    } catch (e: Exception) {
                        Logger.errorWithThrowable(TAG, "onResponse error", e)
                    }
                    if (TmeAdsCore.isTestEnvironment) {
                        Logger.info(TAG, "result: $result")
                    }
                    callback.onReceiveValue(result)
                    // Runs after the callback and only for retCode 0, so the stored token and
                    // update time change only on a successful reply.
                    if (responseCode == 0) {
                        saveUpdateInfo(connection, type, request.headers["force"])
                    }
                } else {
                    Logger.error(TAG, "connection is null type:$type ")
                }
                response.close()
            }

            override fun onFailure(request: Request, httpError: HttpErrorException) {
                Logger.debug(TAG, "onFailure, type:$type  ,request = ${request.url}")
                // Requests sent with force=false end the chain here with an empty result.
                if (!force) {
                    callback.onReceiveValue("")
                    return
                }
                val asyncBlock = {
                    if (!fallback()) {
                        callback.onReceiveValue("")
                    }
                }
                // On the main thread, the fallback, which may start DNS and network work, is
                // wrapped in AsyncBlockRunnable and handed to ViewUtils.post rather than run
                // inline.
                if (ExecutorUtils.isMainThread()) {
                    ViewUtils.post(AsyncBlockRunnable(asyncBlock))
                } else {
                    asyncBlock.invoke()
                }
            }
        }
        // Built lazily so the token and update-time headers come from keyStore at send time,
        // picking up values saved by an earlier response.
        val asyncCall: () -> Request = {
            val request = requestUnit()
            if (ip != null && ip.isNotEmpty()) {
                request.ip = ip
            } else if (force) {
                request.url = replaceStandby(request)
            }
            val token = keyStore.getString("${type}_token", "")
            val updateTime: Long = keyStore.getUpdateTime(type)
            request.headers["token"] = token
            request.headers["update-time"] = "$updateTime"
            request
        }
        // With an IP, asyncCall runs on the calling thread and the request is enqueued directly.
        // Otherwise, building and sending both happen on the IO executor.
        if (ip != null && ip.isNotEmpty()) {
            // 使用 ip 连接时直接入队，否则在 IO 线程中构建并发起请求
            requestManager.enqueue(asyncCall(), requestCallback)
        } else {
            ExecutorUtils.execute2(
                ExecutorType.IO,
                NetRequestRunnable(requestManager, asyncCall, requestCallback)
            )
        }
    }

    // 替换 standby
    fun replaceStandby(request: Request): String {
        // Returns the original URL when there is no standby domain or the URL cannot be parsed.
        var domain = request.url
        try {
            val host = URL(request.url).host
            domain = TmeConfigManager.domainConfig?.tmeDomainStandby.let {
                if (!it.isNullOrEmpty()) {
                    request.url.replaceFirst(host, it)
                } else {
                    request.url
                }
            }
        } catch (e: Exception) {
            Logger.errorWithThrowable(TAG, "replaceStandby error", e)
        }
        return domain
    }

    fun convertRespToString(
        type: String,
        response: NetResponse,
        respConnect: HttpURLConnection
    ): String {
        // 是否加密
        val encryption = respConnect.getHeaderField("encryption")
        // 是否压缩
        val compress = respConnect.getHeaderField("compress")
        Logger.info(TAG, "encryption:$encryption compress:$compress ")
        // The headers are compared as exact strings. Any encryption value other than "true" falls
        // through to reading the body as plain text.
        if (encryption == "true") {
            val encryptStr: String =
                response.body?.readAsString() ?: ""
            var aesDecrypt: ByteArray? = null
            AesUtil.aesDecrypt(encryptStr)?.let {
                aesDecrypt = it
            }
            // A decrypt failure is reported as configNoUpdate code 2 and yields "", which
            // onResponse treats as retCode -1.
            if (aesDecrypt == null) {
                Logger.info(TAG, "convertRespToString decode error")
                AdEventReporter.report(
                    ActionReport("config").apply {
                        subAction = "configNoUpdate"
                        code = "2"
                        ext = type
                    }
                )
                return ""
            } else {
                if (compress == "gzip") {
                    aesDecrypt?.let { bytes ->
                        var unzipped: String? = null
                        // Empty decrypted bytes skip decompression, leaving unzipped null, so they
                        // end in the same code 1 report as a broken gzip stream.
                        if (bytes.isNotEmpty()) {
                            val outputStream = ByteArrayOutputStream()
                            val inputStream = ByteArrayInputStream(bytes)
                            var gzipStream: GZIPInputStream? = null
                            try {
                                gzipStream = GZIPInputStream(inputStream)
                                // Decompresses in 256-byte chunks until read returns -1, then
                                // decodes the collected bytes as UTF-8.
                                val buffer = ByteArray(256)
                                while (true) {
                                    val read = gzipStream.read(buffer)
                                    if (read < 0) {
                                        break
                                    }
                                    outputStream.write(buffer, 0, read)
                                }
                                unzipped = outputStream.toString("utf-8")
                            } catch (e: Exception) {
                                Logger.errorWithThrowable(TAG, "gzip compress error.", e)
                            } finally {
                                try {
                                    gzipStream?.close()
                                    inputStream.close()
                                    outputStream.close()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        return unzipped.let {
                            if (!it.isNullOrEmpty()) {
                                it
                            } else {
                                AdEventReporter.report(
                                    ActionReport("config").apply {
                                        subAction = "configNoUpdate"
                                        code = "1"
                                        ext = type
                                    }
                                )
                                Logger.info(TAG, "convertRespToString unzip error")
                                ""
                            }
                        }
                    }
                } else {
                    // Encrypted but not gzip: the decrypted bytes are decoded with Kotlin's
                    // default UTF-8.
                    return String(aesDecrypt ?: byteArrayOf())
                }
            }
        }
        // Plain responses are read as-is. A null body throws here and is caught in onResponse,
        // which then passes "" to the callback.
        return response.body!!.readAsString()
    }

    private fun saveUpdateInfo(
        connection: HttpURLConnection,
        type: String,
        force: String?
    ) {
        // The update-time header is parsed as a Long. If it is missing or not numeric, the current
        // time is stored instead, so a successful reply always advances the stored time.
        val header =
            connection.getHeaderField("update-time")
        val updateTime = header?.toLongOrNull()
        keyStore.putLong("${type}_updateTime", updateTime ?: AdTimeUtils.getCurrentTime())
        // The token is saved only when the header is present; otherwise the previous token is
        // kept. The report still goes out with a null ticket.
        val token = connection.getHeaderField("token")
        token?.let {
            keyStore.saveToken(type, it)
        }
        AdEventReporter.report(
            ActionReport("config").apply {
                subAction = "configUpdate"
                ext = type
                ticket = token
                hotLaunch = force == "1"
            }
        )
        Logger.info(
            TAG,
            "onResponse, has type:$type token:$token updateTime:$updateTime"
        )
    }

    /**
     * 根据各个配置时间戳，决策是否执行更新
     *
     * @param transfer 配置时间戳：
     *        0:SDK;1:Ad;2:Strategy
     */
    fun forceUpdatePosConfig(transfer: List<Long>?) {
        // Needs at least three entries, one each for SDK, Ad and Strategy; shorter or null lists
        // are ignored.
        if (transfer == null || transfer.size < 3) {
            return
        }
        val updateTimeList = mutableListOf<Long>()
        synchronized(lock)
        {
            // On the first call after start, the in-memory list is seeded from the times saved by
            // saveConfigTimeList.
            if (timestamps == null) {
                timestamps = keyStore.getConfigTimeList().toMutableList()
                Logger.info(TAG, "first update ")
            }

            // An exact match means nothing changed, so the method returns before any fetch or
            // save.
            if (timestamps != null && timestamps?.isNotEmpty() == true &&
                transfer.isNotEmpty() && transfer.size == timestamps?.size &&
                transfer.indices.all { transfer[it] == timestamps?.get(it) }
            ) {
                Logger.info(TAG, "forceUpdatePosConfig same time")
                return
            }
            // Keeps the larger value at each index. Example: transfer [5,7,2] and timestamps
            // [5,6,3] merge to [5,7,3]. Indices missing from timestamps are appended.
            for (index in transfer.indices) {
                val trValue = transfer[index] ?: 0L
                val curValue = timestamps?.getOrNull(index) ?: 0L
                if (trValue > curValue) {
                    Logger.info(
                        TAG,
                        "forceUpdatePosConfig update index: $index value:${transfer[index]}" +
                                " cur:${timestamps?.getOrNull(index)} "
                    )
                    if ((timestamps?.size ?: 0) <= index) {
                        timestamps?.add(transfer[index] ?: 0L)
                    } else {
                        timestamps?.set(index, transfer[index] ?: 0L)
                    }
                }
            }
            timestamps?.forEach {
                updateTimeList.add(it)
            }
        }
        // Each merged value is compared with the type's stored update time, not with the old list.
        // In the example, 7 starts an Ad fetch only if Ad's stored time is below 7. Indices past 2
        // are ignored.
        for (index in updateTimeList.indices) {
            when (index) {
                0 -> {
                    val updateTime = updateTimeList[index]
                    if (updateTime > keyStore.getUpdateTime("SDK")) {
                        TmeConfigManager.fetchConfig(updateTime)
                    }
                }
                1 -> {
                    val updateTime = updateTimeList[index]
                    if (updateTime > keyStore.getUpdateTime("Ad")) {
                        PosConfigManager.updatePosConfig(
                            TmeAdsCore.sdkVersionTag,
                            null,
                            forceUpdate = true,
                            waitResult = true
                        )
                    }
                }
                2 -> {
                    val updateTime = updateTimeList[index]
                    if (updateTime > keyStore.getUpdateTime("Strategy")) {
                        StrategyManager.instance.fetchConfig(true, updateTime)
                    }
                }
            }
        }
        // The merged list is saved even if no fetch was started or a fetch later fails.
        keyStore.saveConfigTimeList(updateTimeList)
    }
}

/**
 * Log tag shared by every log call in this file.
 */
private const val TAG = "ConfigManager"
