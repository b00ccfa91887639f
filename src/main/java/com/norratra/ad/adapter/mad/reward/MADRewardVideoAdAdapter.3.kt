package com.norratra.ad.adapter.mad.reward

import android.app.Application
import android.content.Context
import android.util.Log
import com.norratra.ad.adapter.common.RewardVideoAdapter
import com.norratra.ad.cache.base.AdShowListener
import com.norratra.ad.core.player.thumbplayer.ThumbPlayerManager
import com.norratra.ad.download.DownloadManager
import com.norratra.ad.download.video.preload.ThumbPlayerHelper
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.common.log.Logger
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.env.util.FileUtils
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.tmead.core.madmodel.usePartPreDownload
import com.norratra.ad.tmead.core.madmodel.usePcdn
import com.norratra.ad.tmead.core.madmodel.useThumbPlayer

class MADRewardVideoAdAdapter : RewardVideoAdapter(), AdShowListener {

    companion object {
        private const val TAG = "MADRewardVideoAdAdapter"
    }

    /**
     * Does nothing for a null or empty URL. A cached file only emits the videoCached event;
     * otherwise the video is preloaded through ThumbPlayer or DownloadManager.
     */
    private fun preloadVideoIfNeeded(videoResourceUrl: String?, multiMode: Boolean) {
        if (videoResourceUrl.isNullOrEmpty()) {
            return
        }

        if (FileUtils.isCachedUrl(videoResourceUrl)) {
            Logger.d(TAG, "preloadVideoIfNeeded, file exits")
            onAdEvent(AdEvent(AdEvent.Builder(1).put("videoCached", true)))
        } else {
            val useThumbPlayer = adInfo?.let { useThumbPlayer(it) } == true
            val partPreDownload = adInfo?.let { usePartPreDownload(it) } == true
            val partPreDownloadTime =
                adInfo?.extra?.get("partPredownloadMs")?.toString()?.toLongOrNull() ?: 0L
            // ThumbPlayer is used only when it is initialized and enabled and the ad allows both
            // ThumbPlayer and partial pre-download; otherwise the DownloadManager path runs.
            if (ThumbPlayerManager.initialized && ThumbPlayerManager.enabled && useThumbPlayer && partPreDownload) {
                Logger.i(TAG, "preloadVideo by ThumbPlayer")
                // Duration is scaled by 1000, so 15 becomes 15000.
                val videoDuration = (adInfo?.ui?.duration ?: 0) * 1000L
                val downloadRequest = DownloadManager.generateRequest(videoResourceUrl, false)
                ThumbPlayerManager.preload(
                    adInfo?.let { usePcdn(it) } == true,
                    downloadRequest.uri,
                    DownloadProgressListener(
                        this, downloadRequest.uri
                    ), partPreDownloadTime, videoDuration, adInfo?.ui?.minInitialPlaybackData ?: 0L
                )
            } else {
                // Full preload is skipped only when all three are off: partial pre-download, multi
                // mode and the global full-preload switch.
                if (!partPreDownload && !multiMode && !TmeAdsCore.rewardPreloadVideoFull) {
                    Logger.i(TAG, "非多条拼接，回包后不做全量视频预加载")
                    return
                }
                // A missing or non-numeric value falls back to 100 * 1024 = 102400.
                val minDownloadSize =
                    adInfo?.extra?.get("partPredownloadMinSize")?.toString()?.toLongOrNull()
                        ?: 100 * 1024L
                val videoDuration = 1000L * (adInfo?.ui?.duration ?: 0)
                Logger.i(
                    TAG,
                    "preloadVideo by MediaPlayer, usePartPreDownload = $partPreDownload, minDownloadSize = $minDownloadSize, videoDuration = $videoDuration, preloadMs = $partPreDownloadTime，posId = ${adInfo?.entryPosId}"
                )
                // A null request ends the method here, so no "start" report is sent.
                val preloadRequest = DownloadManager.generatePreloadRequest(
                    videoResourceUrl,
                    partPreDownload,
                    minDownloadSize,
                    videoDuration,
                    partPreDownloadTime,
                    adInfo?.entryPosId,
                    adInfo?.ui?.minInitialPlaybackData ?: 0L,
                    ThumbPlayerHelper.shouldUseThumbPlayer(
                        videoResourceUrl, adInfo?.posId, useThumbPlayer
                    )
                ) ?: return
                // Use the context from SDK init, else fetch the current Application by reflection
                val context: Context = TmeAdsCore.context ?: try {
                    SdkEnv.application ?: run {
                        val currentApplicationMethod = Class.forName("android.app.ActivityThread")
                            .getDeclaredMethod("currentApplication")
                        currentApplicationMethod.isAccessible = true
                        val application = currentApplicationMethod.invoke(null)
                        Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                        // Stored so later calls skip the reflection.
                        SdkEnv.application = application as Application
                        application
                    }
                } catch (e: Throwable) {
                    // Any failure, including a failed cast, becomes this exception and propagates
                    // to the caller without its cause.
                    throw IllegalStateException("sdk not init. context is null")
                }
                val uri = preloadRequest.uri
                DownloadManager.getInstance(context)
                    .download(preloadRequest, uri, DownloadProgressListener(
                        this, uri
                    ))
            }
        }
        // Reached by the cached, ThumbPlayer and download paths, but not by the early returns.
        AdEventReporter.report("preload", adInfo, "start")
    }
}
