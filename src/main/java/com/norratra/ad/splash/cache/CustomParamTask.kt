/*
 * Runs as a Runnable. It parses the ad's customParam as a JSON object and walks it recursively to
 * gather http and https string values. It then starts a download into the operation directory for
 * each one whose operation file path does not exist yet. DownloadManager finishes the downloads;
 * the listener here only logs the outcome.
 */
package com.norratra.ad.splash.cache

import com.norratra.ad.common.log.Logger
import com.norratra.ad.download.DownloadError
import com.norratra.ad.download.DownloadManager
import com.norratra.ad.download.DownloadTask
import com.norratra.ad.download2.DownloadListener2
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.util.Md5Utils2
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * Caches an operation splash's custom material: every http(s) address among the values of its
 * customParam JSON (nested objects and arrays included) that is not on disk yet is downloaded to
 * the operation files, where the splash's views look for it (FileUtils2.getOperationFilePath).
 */
class CustomParamTask(private val info: AdInfo, private val posId: String) : Runnable {

    override fun run() {
        val urls = LinkedHashSet<String>()
        try {
            // A null customParam returns before parsing; invalid JSON is logged and nothing is
            // downloaded. The LinkedHashSet keeps first-seen order and drops repeats, so a URL
            // used twice downloads once.
            collect(JSONObject(info.customParam ?: return), urls)
        } catch (e: Exception) {
            Logger.errorWithThrowable(TAG, "customParam of ${info.base?.cl} is not valid JSON", e)
            return
        }
        urls.filterNot { FileUtils2.isFileExists(FileUtils2.getOperationFilePath(it)) }.forEach { url ->
            Logger.debug(TAG, "download custom material of $posId: $url")
            // The file name is the MD5 of the URL, inside the operation directory.
            val task = DownloadTask(File(FileUtils2.getOperationDir()), Md5Utils2.md5(url), url)
            DownloadManager.getInstance(TmeAdsCore.context).download(task, url, object : DownloadListener2 {
                override fun onPartialDownloadCompleted(taskId: Long, percent: Int, downloadBytes: Long) {}

                override fun onFailed(error: DownloadError?) {
                    Logger.warn(TAG, "custom material failed: $url $error")
                }

                override fun onCanceled() {}

                override fun onCompleted() {
                    Logger.debug(TAG, "custom material cached: $url")
                }
            })
        }
    }

    private fun collect(value: Any?, urls: MutableSet<String>) {
        when (value) {
            is JSONObject -> value.keys().forEach { collect(value.opt(it), urls) }
            is JSONArray -> for (i in 0 until value.length()) collect(value.opt(i), urls)
            is String -> if (value.startsWith("http://") || value.startsWith("https://")) urls.add(value)
        }
    }

    private companion object {
        const val TAG = "CustomParamTask"
    }
}
