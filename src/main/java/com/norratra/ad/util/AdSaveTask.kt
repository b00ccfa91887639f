package com.norratra.ad.util

import android.content.Context
import com.norratra.ad.log.Logger2
import java.io.File

/**
 * Saves an ad's response under `respName` in the app's files directory, the entry that
 * FileUtils2.readAdResponse reads and FileDeleteTask deletes.
 */
class AdSaveTask(val respName: String, val adStr: String) : Runnable {
    override fun run() {
        try {
            Logger2.info("FileUtils", "save ad $respName")
            val context: Context = DisplayUtils.requireAppContext()
            FileUtils2.writeFileContent(File(FileUtils2.getFilesSubDir(context, "tme_ads_resp$respName")), adStr)
        } catch (th: Exception) {
            Logger2.errorWithThrowable("FileUtils", "saveAd error", th)
        }
    }
}
