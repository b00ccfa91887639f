/*
 * Runnable that caches an ad payload for a position under the MD5 hash of its ticket, with an
 * expiry time that is either the next local midnight or now plus the position's download
 * countdown.
 */
package com.norratra.ad.webdownload

import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.download.DownloadBusinessDataManager
import com.norratra.ad.log.Logger2
import com.norratra.ad.util.Md5Utils2
import java.util.Calendar
import java.util.Date

class SaveAdInfoTask(
    val task: WebDownloadTask,
    val dailyReset: Boolean,
    val ticket: String,
    val payload: String
) : Runnable{
    override fun run() {
        val config = PosConfigManager.getPosConfig(task.posId, false)
        // The countdown is configured in seconds and multiplied by 1000 to get milliseconds, so a
        // missing config gives 1800 s, that is 1,800,000 ms.
        val downloadZoneCountdown = (config?.downloadZoneCountdown ?: 1800) * 1000L

        // Daily reset expires the entry at the next day's 00:00 local time.
        val updateTime = if (dailyReset) {
            // midnight at the start of the next day
            val tomorrow = AdTimeUtils.getCurrentTime() + 86400000L
            // Moving one day ahead and then zeroing the time fields gives the next midnight, so a
            // call at 15:30 yields 00:00 of the following day.
            try {
                val calendar = Calendar.getInstance()
                calendar.time = Date(tomorrow)
                calendar.set(Calendar.HOUR_OF_DAY, 0)
                calendar.set(Calendar.MINUTE, 0)
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                calendar.timeInMillis
            } catch (e: Exception) {
                Logger2.errorWithThrowable("DeviceUtils", "getDayZeroTime error", e)
                // If this fails, the expiry falls back to 0.
                0L
            }
        } else (downloadZoneCountdown + AdTimeUtils.getCurrentTime())

        val key = Md5Utils2.md5(ticket)
        Logger2.info("WebDownloadTask", "saveAdInfo update key : $key updateTime:$updateTime  ")
        DownloadBusinessDataManager.cacheAd(task.posId, updateTime, key, payload)
    }

}
