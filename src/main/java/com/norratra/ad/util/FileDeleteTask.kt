/*
 * Deletes one stored ad response from the app's files directory on whatever thread runs it. The
 * Runnable builds the path filesDir/TMEAds/tme_ads_resp plus respName and deletes it if it exists.
 * It returns early when no context can be found and logs instead of throwing on any exception.
 */
package com.norratra.ad.util

import android.content.Context
import android.text.TextUtils
import com.norratra.ad.log.Logger2
import java.io.File

public class FileDeleteTask(public val respName: String) : Runnable {
    override fun run() {
        val requireAppContext: Context = try {
            Logger2.info("FileUtils", "del ad $respName")
            DisplayUtils.requireAppContext()
        } catch (th: Exception) {
            Logger2.errorWithThrowable("FileUtils", "saveAd error", th)
            return
        }
        try {
            // respName is appended with no separator, so "42" gives tme_ads_resp42.
            val fileName = "tme_ads_resp$respName"
            val sb = StringBuilder(requireAppContext.filesDir.absolutePath)
            val str = File.separator
            sb.append(str)
            sb.append("TMEAds")
            sb.append(str)
            sb.append(fileName)
            sb.append(str)
            val path = sb.toString()
            if (!TextUtils.isEmpty(path)) {
                try {
                    val file = File(path)
                    if (file.exists()) {
                        // File.delete removes a file or an empty directory, and its boolean result
                        // is not used.
                        file.delete()
                    }
                } catch (e2: Exception) {
                    Logger2.debug("FileUtils", "deleteFile error ex:${e2.message}")
                }
            }
        } catch (th2: Exception) {
            Logger2.errorWithThrowable("FileUtils", "saveAd error", th2)
        }
    }
}
