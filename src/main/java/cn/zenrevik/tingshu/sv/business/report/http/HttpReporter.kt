/*
 * Queues JSON data reports and posts them with OkHttp, keeping whatever fails to send for a later
 * attempt. report builds the JSON request body and hands it to sendReport. sendReport starts a
 * repeating scheduled task on its first call and posts asynchronously. A failure goes to dealFail,
 * which appends the data as a line to a cache file, or to pendingList if that cannot be done. A
 * success calls sendNext, which sends the next item in pendingList or, when that list is empty,
 * reloads the cache file through sendFailedCache. The list, the cache path and the protocol are
 * shared by coroutines, OkHttp callback threads and the timer.
 */
package cn.zenrevik.tingshu.sv.business.report.http

import android.system.ErrnoException
import android.text.TextUtils
import cn.zenrevik.tingshu.sv.component.service.app.AppService
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.base.util.FileUtils2
import com.lordaren.modular.common.base.util.IoUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.Vector
import javax.net.ssl.SSLException
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.netinfo.AppRuntimeUtil
import app.dns.HttpClientHolder
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import app.device.ReportParamBuilder
import prefs.sharedPreferences
import norsavik.DataReportItem
import norsavik.DataReportReq
import appcontext.AppScheduler

object HttpReporter {
    /**
     * Read once, when the object is first used, so a later change to
     * HttpClientHolder.currentClient is not picked up.
     */
    private val httpClient: OkHttpClient = HttpClientHolder.currentClient

    // 待发送的数据列表
    private val pendingList = Vector<String>()
    /**
     * Set by the first sendReport call, so the retry task is scheduled only once per process.
     */
    private var timerStarted = false
    /**
     * Filled in lazily by the first dealFail that obtains a non-empty path, and reused after that.
     */
    private var cachePath: String? = null

    // report protocol, http or https
    private var protocol = "https"

    /**
     * Stays null until ensureProtocolInitialized runs, and report sends nothing while it is null.
     */
    private var reportBuilder: ReportParamBuilder? = null
    private var protocolInitialized = false

    /**
     * dealFail, the timer task and response handling all launch their work on this scope.
     */
    private val scope: CoroutineScope = AppService.appService.getUserInfo()

    // Periodically sends pending data and the failed cache again
    private val sTimeTask = object : AppScheduler.ScheduledTask() {
        // When the network is down this run does nothing. Otherwise sendNext sends one item, and
        // each success then chains on to the next one.
        override fun onRun() {
            LogUtil.info("HttpReporter", "Do time task.")
            scope.launch {
                if (!AppRuntimeUtil.isNetworkAvailable()) {
                    LogUtil.info("HttpReporter", "time task -> Network not available, deal fail.")
                    return@launch
                }

                sendNext()
            }
        }
    }

    /**
     * Sends the string as UTF-8 with a fixed application/json content type.
     */
    class ReportBody(private val content: String) : RequestBody() {
        override fun contentType(): MediaType? {
            return "application/json".toMediaTypeOrNull()
        }

        override fun writeTo(sink: BufferedSink) {
            sink.writeUtf8(content)
        }
    }

    /**
     * Returns false when there is no exception or it has no message. A certificate problem is
     * either an SSLException or a message naming CertPathValidatorException or
     * CertificateParsingException.
     */
    private fun switchToHttpOnError(e: IOException?): Boolean {
        val message = e?.message ?: return false
        val causeNotCert = e is SSLException
                || message.contains("CertPathValidatorException")
                || message.contains("CertificateParsingException")

        if (!TextUtils.equals(protocol, "https") && causeNotCert) {
            LogUtil.info("HttpReporter", "change protocol")
            protocol = "http"

            // Saves the change so that ensureProtocolInitialized reads "http" after a restart as
            // well as in this process.
            val editor = sharedPreferences().edit()
            editor.putString("config_http_protocol", "http")
            editor.apply()
            return true
        }

        return false
    }

    /**
     * The write runs in a coroutine, so the caller returns before the data reaches the file.
     */
    private fun dealFail(data: String) {
        scope.launch {
            var path = cachePath
            if (TextUtils.isEmpty(path)) {
                path = FileUtils2.getFailedCachePath()
                // With no cache location, the data is kept in memory only.
                if (TextUtils.isEmpty(path)) {
                    pendingList.add(data)
                    return@launch
                }
            }
            cachePath = path

            // Append the failed data to the cache file
            try {
                val fos = FileOutputStream(path, true)
                try {
                    // Each record is written as its own line, because sendFailedCache reads the
                    // file back one line per report.
                    val contentList = arrayListOf(data)
                    IoUtils.writeLines(contentList, null, fos)
                    fos.flush()
                } catch (e: IOException) {
                    pendingList.add(data)
                } finally {
                    fos.close()
                }
            } catch (e: FileNotFoundException) {
                pendingList.add(data)
            } catch (e: NullPointerException) {
            }
        }
    }

    /**
     * Runs once. It loads the saved protocol, defaulting to https, and creates the builder that
     * report needs.
     */
    private fun ensureProtocolInitialized() {
        if (!protocolInitialized) {
            protocolInitialized = true
            protocol = sharedPreferences().getString("config_http_protocol", "https") ?: "https"
            reportBuilder = ReportParamBuilder()
            LogUtil.info("HttpReporter", "use protocol $protocol")
        }
    }

    /**
     * Uses only the last name returned by list() in the cache directory.
     */
    private fun sendFailedCache() {
        val path = FileUtils2.getFailedCacheDir()

        if (!TextUtils.isEmpty(path)) {
            val parentFile = File(path)
            var corePath = ""
            if (parentFile.exists() && parentFile.isDirectory) {
                parentFile.list()?.run {
                    if (this.isNotEmpty()) {
                        corePath = "$path${File.separator}${this[this.size - 1]}"
                    }
                }
            }

            if (!TextUtils.isEmpty(corePath)) {
                val file = File(corePath)
                if (!file.exists()) {
                    return
                }

                LogUtil.info("HttpReporter", "sendFailedCache -> $corePath")

                val contentList = mutableListOf<String>()
                var readFailed = false
                try {
                    val bufferedReader = BufferedReader(InputStreamReader(FileInputStream(file)))
                    try {
                        var tmp = bufferedReader.readLine()
                        // Reading stops at end of file, where readLine returns null, or at the
                        // first empty line.
                        while (!TextUtils.isEmpty(tmp)) {
                            contentList.add(tmp)
                            tmp = bufferedReader.readLine()
                        }
                    } catch (e: IOException) {
                        readFailed = true
                    } catch (e: OutOfMemoryError) {
                        contentList.clear()
                    } finally {
                        bufferedReader.close()
                    }
                } catch (e: FileNotFoundException) {
                } catch (e: ErrnoException) {
                }

                // After an I/O error the file is left in place so the data can be read again
                // later. In the other cases it is deleted before anything is sent.
                if (readFailed) {
                    return
                }

                // Delete file
                file.delete()

                LogUtil.info("HttpReporter", "sendFailedCache -> cache size ${contentList.size}")
                if (contentList.isNotEmpty()) {
                    // Only the first line is sent here. The rest are sent one at a time by
                    // sendNext after each success.
                    pendingList.addAll(contentList)

                    var data: String? = null
                    try {
                        data = pendingList.removeAt(0)
                    } catch (e: ArrayIndexOutOfBoundsException) {
                    }

                    data?.let { sendReport(it) }
                }
            }
        }
    }

    /**
     * On an empty Vector, removeAt throws and data stays null, so the code falls back to reading
     * the cache file.
     */
    private fun sendNext() {
        var data: String? = null
        try {
            data = pendingList.removeAt(0)
        } catch (e: Throwable) {
        }

        data?.let {
            // Pending exist, just send it
            LogUtil.info("HttpReporter", "sendPending in cache list")
            sendReport(it)
        } ?: sendFailedCache()
    }

    /**
     * Example: a first call while offline schedules the timer and then writes the data to the
     * cache through dealFail, without making any network request.
     */
    private fun sendReport(dataContent: String) {
        if (!timerStarted) {
            timerStarted = true
            AppScheduler.getInstance().schedule("HttpReporter_report_failed_data", 30_000, 120_000, sTimeTask)
        }

        if (!AppRuntimeUtil.isNetworkAvailable()) {
            LogUtil.info("HttpReporter", "sendReport -> Network not available, deal fail.")
            dealFail(dataContent)
            return
        }

        val reportBody = ReportBody(dataContent)

        val mHeaders = mapOf("X-Auth-App-Id" to AppService.appService.getAppID().toString())

        // Uses the current protocol, so a switch made by switchToHttpOnError applies to the next
        // request.
        val url = "$protocol://api.reports.example/api/dj/report/webapp/anonymous_data_report"

        val mRequest = Request.Builder().url(url).headers(mHeaders.toHeaders()).post(reportBody).build()

        httpClient.newCall(mRequest).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtil.error("HttpReporter", "onFailure ", e)
                switchToHttpOnError(e)
                dealFail(dataContent)
            }

            // A non-2xx status is cached like a network failure. Only a success moves on to the
            // next pending item.
            override fun onResponse(call: Call, response: Response) {
                val isSuccess = response.isSuccessful
                LogUtil.info("HttpReporter", "success $isSuccess " + "onResponse : ${response.protocol} ${response.code}, ${response.message}")
                scope.launch {
                    if (!isSuccess) {
                        dealFail(dataContent)
                    } else {
                        sendNext()
                    }
                }
                // The response is closed right away. Only isSuccess is captured for use in the
                // coroutine.
                response.close()
            }
        })
    }

    /**
     * Example: report("play", mapOf("id" to "1")) wraps the built parameters in one
     * DataReportItem, puts it in a DataReportReq whose vecReportItem has that single item,
     * converts it to JSON and sends it.
     */
    fun report(reportKey: String, params: Map<String, String>) {
        // Must run first, since reportBuilder is null until it does.
        ensureProtocolInitialized()
        val reportTs = System.currentTimeMillis()

        val itemReport = reportBuilder?.buildParams(reportKey, reportTs, params)?.run {
            DataReportItem(this)
        }

        itemReport?.let {
            val reportDataReq = DataReportReq().apply {
                vecReportItem = arrayListOf(it)
            }

            val dataBody = Gson().toJson(reportDataReq)

            sendReport(dataBody!!)
        }
    }
}
