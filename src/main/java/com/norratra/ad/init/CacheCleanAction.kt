/*
 * Trims the SDK cache directory by file age and by total size, using limits from TmeConfigManager.
 * The shared AppRuntime.cleaning flag lets only one run proceed at a time. A first pass deletes
 * expired files, or files older than a day while the size is over the limit. An optional second
 * pass deletes newer files, and the remaining size is reported as a cleanCache event.
 */
package com.norratra.ad.init

import android.app.Application
import android.content.Context
import android.util.Log
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.common.clean.AppRuntime
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.log.Logger2
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.util.FileUtils2
import java.io.File
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 清理缓存
 */
object CacheCleanAction : () -> Unit {
    private const val TAG = "TimeLimitLRUClean"

    override fun invoke() {
        // Without a TmeAdsCore context, it uses SdkEnv.application, or else calls
        // ActivityThread.currentApplication reflectively and caches the result. Any failure
        // becomes IllegalStateException, including a null result that fails the Application cast.
        val appContext: Context = TmeAdsCore.appContext ?: try {
            // 未初始化时通过反射获取当前 Application
            SdkEnv.application ?: run {
                val currentApplicationMethod = Class.forName("android.app.ActivityThread")
                    .getDeclaredMethod("currentApplication")
                currentApplicationMethod.isAccessible = true
                val application = currentApplicationMethod.invoke(null)
                Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                (application as Application).also { SdkEnv.application = it }
            }
        } catch (e: Throwable) {
            throw IllegalStateException("sdk not init. context is null")
        }
        val lruCachePath = FileUtils2.getCacheSubDir(appContext, null)
        val dir = File(lruCachePath)
        val cleanSize = TmeConfigManager.autoCleanSize
        val cleanDay = TmeConfigManager.autoCleanDay
        // The size limit is in the same unit as totalSize, from which file byte lengths are
        // subtracted; for example, autoCleanSize 100 gives 104857600.
        val maxSizeKb = cleanSize * 1024 * 1024
        // The age limit is in milliseconds: autoCleanDay 7 gives 604800000. With autoCleanDay 0
        // and a non-zero size, this is 0, so any file modified before now counts as expired.
        val expiredTime = cleanDay * 24 * 60 * 60 * 1000

        // 是否允许清理当天的缓存
        val cleanTodayCache = TmeConfigManager.autoCleanToday == 1

        Logger2.info(TAG, "start clean ")
        if (!dir.exists()) {
            Logger2.error(TAG, "dir is null ")
            return
        }

        if (cleanSize == 0 && cleanDay == 0) {
            Logger2.info(TAG, "do not clean ")
            return
        }

        // 清理缓存
        if (AppRuntime.cleaning.getAndSet(true)) {
            Logger2.info(TAG, "isCleaning ")
            return
        }

        var totalSize = FileUtils2.getDirSize(dir, "OPERATION")
        Logger2.info(TAG, "cleanDownloadDirByModifyTimeDesc size:$totalSize ")
        // Files are visited oldest first, and the loop stops at the first file that
        // matches neither rule.
        val files = FileUtils2.getFilesSortedByModifyTimeDesc(dir.absolutePath, "OPERATION")
        if (!files.isNullOrEmpty()) {
            try {
                for (file in files) {
                    if (!file.exists()) {
                        continue
                    }
                    val modifyTime = file.lastModified()
                    // The date is used only in the log line, and a formatting failure yields an
                    // empty string instead of stopping the loop.
                    val modifyDate = try {
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(modifyTime))
                    } catch (e: Exception) {
                        Logger2.errorWithThrowable("FileUtils", "get date error", e)
                        ""
                    }
                    Logger2.info(TAG, "cleanDownloadDirByModifyTimeDesc fileName:${file.name}".plus("  $modifyDate"))
                    val fileSize = file.length()
                    // Expiry is checked before size, and a failed delete keeps its size in
                    // totalSize. Example: with a limit of 100 × 1048576 and a total of 120 ×
                    // 1048576, deleting a two-day-old 30 × 1048576 file drops the total to 90 ×
                    // 1048576. The next unexpired file then ends the loop.
                    when {
                        // 删除超过过期时间天数
                        System.currentTimeMillis() - modifyTime > expiredTime -> {
                            Logger2.info(TAG, "delete expired file:${file.name}")
                            if (FileUtils2.deleteIfUnlocked(file)) {
                                totalSize -= fileSize
                            } else {
                                Logger2.error(TAG, "delete expired fail")
                            }
                        }
                        // 删除大于最大缓存空间的 1 天前的文件
                        totalSize > maxSizeKb && System.currentTimeMillis() - modifyTime >= 24 * 60 * 60 * 1000 -> {
                            Logger2.info(TAG, "delete oversize file:${file.name}")
                            if (FileUtils2.deleteIfUnlocked(file)) {
                                totalSize -= fileSize
                            } else {
                                Logger2.error(TAG, "delete oversize fail ")
                            }
                        }
                        else -> {
                            break
                        }
                    }
                }
                // This pass runs only if autoCleanToday is 1 and the total is still over the
                // limit. It relists the directory and deletes files under a day old until the
                // total reaches the limit.
                if (totalSize > maxSizeKb && cleanTodayCache) {
                    Logger2.info(TAG, "start delete today")
                    FileUtils2.getFilesSortedByModifyTimeDesc(dir.absolutePath, "OPERATION")?.run {
                        this.forEach { file ->
                            if (totalSize > maxSizeKb && (System.currentTimeMillis() - file.lastModified() < 24 * 60 * 60 * 1000)) {
                                val fileSize = file.length()
                                if (FileUtils2.deleteIfUnlocked(file)) {
                                    Logger2.info(TAG, "delete today file:${file.name}")
                                    totalSize -= fileSize
                                } else {
                                    Logger2.error(TAG, "delete today fail")
                                }
                            }
                        }
                    }
                }
                Logger2.info(TAG, "clear end size: $totalSize ")
                // The remaining total is divided by 1048576 and rounded down to two decimals, so
                // 1572864 gives 1.5 and 1048575 gives 0.99.
                val df = DecimalFormat("0.##")
                df.roundingMode = RoundingMode.FLOOR
                val finalSize = df.format(totalSize.toDouble()/(1024*1024)).toString()
                AdEventReporter.reportSdkEvent(eventName = "cleanCache", null,
                    data = finalSize)
            } catch (t: Throwable) {
                // Failures during the passes are caught here, so the flag below is still cleared.
                Logger2.errorWithThrowable(TAG, "缓存清除: Exception:", t)
            }
        } else {
            Logger2.error(TAG, "缓存清除: getFilesSortedByModifyTimeDesc is null")
        }
        AppRuntime.cleaning.set(false)
    }
}
