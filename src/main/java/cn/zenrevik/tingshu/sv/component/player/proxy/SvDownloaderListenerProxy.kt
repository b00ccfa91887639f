/*
 * Forwards downloader callbacks to a weakly held player, so each callback does nothing once the
 * player has been collected. Exo cache success is saved on the scope's IO dispatcher. A finished
 * download copies its file size and end-connect duration into the player's report data, and a slow
 * connect triggers the player's slow-download handler. Progress, buffer and start callbacks are
 * ignored.
 */
package cn.zenrevik.tingshu.sv.component.player.proxy

import cn.zenrevik.tingshu.sv.common.player.cache.PlayerCacheManager
import cn.zenrevik.tingshu.sv.component.player.SvMediaPlayer

import com.tencent.component.utils.LogUtil

import downloader.DownloaderListener
import downloadreport.DownloadReport

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SvDownloaderListenerProxy(
    private val mScope: CoroutineScope,
    private val mPlayerRef: WeakReference<SvMediaPlayer>
) : DownloaderListener {
    override fun onExoDownloaderSucceed(cacheKey: String?, cachePath: String?) {
        mScope.launch(Dispatchers.IO) {
            // If the player is gone, the cache entry is still saved, with cache-source use turned
            // off.
            val enableUseCacheSource = mPlayerRef.get()?.isCacheSourceEnabled() ?: false
            PlayerCacheManager.saveExoPlayInfoToLocalCache(cachePath, cacheKey, enableUseCacheSource)
        }
    }

    override fun onDownloadFinished(downloadReport: DownloadReport?) {
        mPlayerRef.get()?.getReportData()?.let {
            downloadReport?.let { report ->
                it.fileSize = report.getFileSize() //下载的文件大小
                it.endConnectDurationMs = report.getEndConnectDuration()
            }
        }
    }

    override fun onDownloadReport(downloadReport: DownloadReport?) {
        val connectTime = downloadReport?.getConnectTime() ?: 0
        // A null report counts as 0 and is skipped like any connect time under 300. For example,
        // 250 returns here, while 300 is logged and reported as slow.
        if (connectTime < 300) {
            //下载快不上报
            return
        }
        LogUtil.info(TAG, "onDownloadReport: $connectTime")
        val player = mPlayerRef.get()
        player?.onDownloadSlow()
    }

    override fun onBufferedSizeChanged(currentBytes: Long) {
    }

    override fun onDownloadProgress(position: Int, totalBytes: Long) {
    }

    override fun onDownloadStart() {
    }

    companion object {
        private const val TAG = "SvDownloaderListenerProxy"
    }
}
