package com.norratra.ad.adapter.mad.reward

import android.view.View
import android.widget.FrameLayout
import com.norratra.ad.adapter.common.RewardVideoAdapter
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.cache.base.AdShowListener
import com.norratra.ad.download.DownloadError
import com.norratra.ad.download2.DownloadListener2
import com.norratra.ad.env.log.LogUtil
import com.norratra.ad.env.perf.PerformanceReporter
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.reward.logic.RewardEventListener
import java.lang.ref.SoftReference

// This file is an excerpt of the reward video ad adapter. It holds the listeners that pass
// reward, playback and download events back to the adapter, plus the companion object.
// Members used here but declared elsewhere in the class:
// fun release()
class MADRewardVideoAdAdapter : RewardVideoAdapter(), AdShowListener {

  companion object {
    private const val TAG = "MADRewardVideoAdAdapter"

    private const val DOWNLOAD_TYPE_REAL_PARTIAL = "realPartPreDownloadStrategy: "
  }

  private var hasShown = false

  // 激励广告剩余播放时长，
  private var rewardLeftTime: Int = 0

    /**
     * Forwards reward player callbacks to the adapter as AdEvents. The adapter is held softly, so
     * once it is collected every callback is dropped silently. Each get() reads it again, so later
     * steps of one callback can see null even when earlier steps ran.
     */
    class AdapterEventListener(
        private val adapterRef: SoftReference<MADRewardVideoAdAdapter>
    ) : RewardEventListener {

        override fun onVideoVolumeChanged(videoMute: Boolean) {
            adapterRef.get()?.onAdEvent(
                AdEvent(
                    AdEvent.Builder(7)
                        .put("videoMute", videoMute)
                )
            )
        }

        override fun onExtraReward() {
            LogUtil.d(
                TAG,
                "onExtraReward"
            )
            adapterRef.get()?.onAdEvent(
                AdEvent(
                    AdEvent.Builder(10)
                )
            )
        }

        override fun onExtraReward(type: Int) {
            LogUtil.i(
                TAG,
                "onExtraReward flag $type"
            )
            adapterRef.get()?.onAdEvent(
                AdEvent(
                    AdEvent.Builder(24)
                        .put("extra_reward_flag", type)
                )
            )
        }

        override fun onRewardDataPassthrough(msg: String) {
            LogUtil.i(
                TAG,
                "onRewardDataPassthrough "
            )
            adapterRef.get()?.onAdEvent(
                AdEvent(
                    AdEvent.Builder(25)
                        .put("passthrough", msg)
                )
            )
        }

        override fun onShowCloseDialog(view: View, type: Int) {
            LogUtil.d(TAG, "onShowCloseDialog")
            adapterRef.get()?.onAdEvent(
                AdEvent(
                    AdEvent.Builder(14)
                        .put("view", view)
                        .put("mode", type)
                )
            )
        }

        override fun onAdCustomContainer(frameLayout: FrameLayout) {
            adapterRef.get()?.onAdEvent(
                AdEvent(
                    AdEvent.Builder(16)
                        .put("reward_custom_container", frameLayout)
                )
            )
        }

        override fun onVideoError() {
            // Marks the ad as shown before the error event, so a failed playback also counts as
            // shown.
            adapterRef.get()?.hasShown = true
            adapterRef.get()?.onAdEvent(
                AdEvent(
                    AdEvent.Builder(8)
                )
            )
        }

        override fun onVideoComplete() {
            LogUtil.d(TAG, "onVideoComplete")
            adapterRef.get()?.onAdEvent(
                AdEvent(
                    AdEvent.Builder(3)
                )
            )
        }

        override fun onClose() {
            LogUtil.d(TAG, "onClose")
            // The close event goes out before release(), so receivers get it while the adapter is
            // still intact.
            adapterRef.get()?.onAdEvent(
                AdEvent(
                    AdEvent.Builder(4)
                )
            )
            //关闭销毁
            adapterRef.get()?.release()
        }

      override fun onLandingPageReward() {
          LogUtil.d(TAG, "onLandingPageReward")
          adapterRef.get()?.onAdEvent(
              AdEvent(
                  AdEvent.Builder(20)
              )
          )
      }

      override fun onProgressUpdate(skipTime: Int, progress: Int, duration: Int) {
          // When the video is shorter than the skip time, the countdown follows what is left of
          // the video. For example, duration 10, skipTime 15 and progress 4 give 6.
          if (duration < skipTime) {
              // 视频时长短于奖励时长，按视频剩余时长计算
              adapterRef.get()?.rewardLeftTime = duration - progress
          } else {
              // 按奖励时长计算，最小为0
              val leftTime = skipTime - progress
              // Otherwise the countdown follows the skip time and never goes below 0. For example,
              // skipTime 15 and progress 20 give -5, which is stored as 0.
              if (leftTime >= 0) {
                  adapterRef.get()?.rewardLeftTime = leftTime
              } else {
                  adapterRef.get()?.rewardLeftTime = 0
              }
          }
      }
    }

  class DownloadProgressListener(
      adapter: MADRewardVideoAdAdapter,
    private val uri: String
  ) : DownloadListener2 {

    /**
     * Only a soft reference is kept, so this listener does not keep the adapter alive for the
     * length of a download.
     */
    private val adapterRef: SoftReference<MADRewardVideoAdAdapter> = SoftReference(adapter)

    private var startTime = 0L
      private var totalBytes = 0L

      // 上次打印的进度，每10%打印一次
      private var lastProgress = -1

      // 一次流程中流式缓存次数，只回调一次缓存结果
      private var partialCount = 0
    override fun onStarted() {
      LogUtil.d(
        TAG,
        "download onStarted"
      )
      // Baseline for the cost times reported on partial completion, completion and failure.
      startTime = System.currentTimeMillis()
    }

    override fun onConnecting() {
      LogUtil.d(
        TAG,
        "download onConnecting"
      )
    }

    override fun onConnected(
      totalSize: Long,
      isRangeSupport: Boolean,
      partialDownload: Boolean
    ) {
      LogUtil.d(
        TAG, "download " +
                "onConnected, totalSize = {" +
                "$totalSize}, isRangeSupport = {" +
                "$isRangeSupport}"
      )
      // Kept so completion and failure reports can give the full size as the bytes downloaded. It
      // stays 0 if the connection never reports.
      totalBytes = totalSize
      adapterRef.get()?.adInfo?.totalSize = totalSize
      if (partialDownload) {
          PerformanceReporter.report(adapterRef.get()?.adInfo?.playSeq) {
              PerformanceInfo("download_complete").setSubAction("partial_download_start").setPosId(adapterRef.get()?.adInfo?.posId)
          }
      }
    }

    override fun onProgress(downSize: Long, totalSize: Long, progress: Int) {
      // Logs only at multiples of 10, and once each. lastProgress starts at -1 so that 0 is logged
      // too.
      if (progress != lastProgress && progress % 10 == 0) {
        lastProgress = progress
          LogUtil.d(
              TAG, "onProgress, $progress")
      }
    }

      /**
       * Streaming cache can complete several times in one flow. Only the first call sends the
       * videoCached event, while size, strategy and the performance report are updated on every
       * call.
       */
      override fun onPartialDownloadCompleted(downSize: Long, partialDownloadStrategy: Int, totalSize: Long) {
          // 只回调首次流式缓存结果
          if (partialCount == 0) {
              adapterRef.get()?.onAdEvent(
                    AdEvent(AdEvent.Builder(1).put("videoCached", true))
              )
              partialCount++
          }
          adapterRef.get()?.adInfo?.partPreDownloadSize = downSize
          adapterRef.get()?.adInfo?.partialDownloadStrategy = partialDownloadStrategy
          val cost = System.currentTimeMillis() - startTime
          PerformanceReporter.report(adapterRef.get()?.adInfo?.playSeq) {
              // The ticket is the prefix plus the strategy, so strategy 3 gives
              // "realPartPreDownloadStrategy: 3". A full download always reports strategy 0.
              PerformanceInfo("monitor_img")
                  .setSubAction("partial_download_complete")
                  .setCostTime(cost)
                  .setPosId(adapterRef.get()?.adInfo?.posId)
                  .setDownBytes(downSize)
                  .setResult(1)
                  .setResourceType(2) // 视频
                  .setImgPos(2) // 素材
                  .setTicket(DOWNLOAD_TYPE_REAL_PARTIAL + partialDownloadStrategy)
          }
    }

    override fun onCompleted() {
      LogUtil.d(
        TAG,
        "download onCompleted"
      )
      // This sends videoCached true even when a partial download already sent it, so receivers may
      // see the event twice.
      adapterRef.get()?.onAdEvent(
        AdEvent(AdEvent.Builder(1).put("videoCached", true))
      )

        //上报缓存下载事件(成功)
        AdEventReporter.report(
            adInfo = adapterRef.get()?.adInfo,
            status = "succ",
            event  = "preload",
        )
      //视频加载完成
        PerformanceReporter.report(adapterRef.get()?.adInfo?.playSeq) {
            PerformanceInfo("monitor_img")
                .setResLink(uri)
                .setCostTime(System.currentTimeMillis() - startTime)
                .setDownBytes(totalBytes)
                .setResult(1)
                .setResourceType(2) // 视频
                .setImgPos(2) // 素材
                .setTicket("realPartPreDownloadStrategy: 0")
        }
    }

    override fun onPaused() {
        LogUtil.d(
            TAG,
            "download onPaused"
        )
    }

    override fun onCanceled() {
      LogUtil.d(
        TAG,
        "download onCanceled"
      )
      // Cancel and failure both send videoCached false, so receivers cannot tell them apart by
      // this event.
      adapterRef.get()?.onAdEvent(
        AdEvent(AdEvent.Builder(1).put("videoCached", false))
      )
    }

    /**
     * With a null error, errorCode becomes the string "null" and the message and sub code are
     * null.
     */
    override fun onFailed(e: DownloadError?) {
      LogUtil.d(
        TAG,
        "download onFailed: e = {" + e?.message + "}"
      )
      adapterRef.get()?.onAdEvent(
        AdEvent(AdEvent.Builder(1).put("videoCached", false))
      )
        // 上报视频下载失败情况
        AdEventReporter.report(
                adInfo = adapterRef.get()?.adInfo,
                status = "error",
                event = "preload",
                errorCode = (e?.errorType).toString(),
                errorMsg = e?.errorMsg(),
                subCode = e?.errorCode?.toLong()

        )
        PerformanceReporter.report(adapterRef.get()?.adInfo?.playSeq) {
            PerformanceInfo("monitor_img")
                    .setResLink(uri)
                    .setCostTime(System.currentTimeMillis() - startTime)
                    .setDownBytes(totalBytes)
                    .setErrorCode(e?.errorCode)
                    .setErrorMsg(e?.errorMsg())
                    .setResult(0)
                    .setResourceType(2) // 视频
                    .setImgPos(2) // 素材
        }
    }
  }
}
