/*
 * Runnable that counts one more completed task for the ad position, then removes the cached ad
 * stored under the MD5 hash of its ticket.
 */
package com.norratra.ad.webdownload

import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.download.DownloadBusinessDataManager
import com.norratra.ad.log.Logger2
import com.norratra.ad.util.Md5Utils2

class CompleteTaskTask(
    val task: WebDownloadTask,
    val ticket: String
) : Runnable{
    override fun run() {
        Logger2.info("WebDownloadTask", "updateTaskComplete ticket:$ticket")
        val times = DownloadBusinessDataManager.getTaskCompleteTimes(task.posId)
        // The value is stored as today's date, then the separator, then the new count, so a read
        // count of 2 is saved with 3.
        DownloadBusinessDataManager.store.put("${TmeAdsCore.userId}_taskComplete_${task.posId}", "${DownloadBusinessDataManager.todayDate}${DownloadBusinessDataManager.separator}${times + 1}")
        Logger2.info("DownloadBusinessDataManager", "incTaskCompleteTimes ${task.posId}, times:${times + 1}")
        val key = Md5Utils2.md5(ticket)
        Logger2.info("WebDownloadTask", "deleteAdInfo $key ")
        DownloadBusinessDataManager.removeAd(task.posId, key)
    }

}
