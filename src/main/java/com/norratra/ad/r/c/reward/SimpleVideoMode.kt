/*
 * The plain video mode plays the ad's video and drives the countdown from the video's position.
 * onCreate attaches a new player and sets its listeners, then starts PreloadVideoTask off the main
 * thread. onVideoPreloaded points the player at the proxy url and prepares it. onPrepared sets the
 * durations and starts playback and ticks, each tick reading the player's position every 500 ms.
 * Completion ends the countdown. The prepared and paused flags gate every player call.
 */
package com.norratra.ad.r.c.reward

import com.norratra.ad.core.player.BaseMediaPlayer
import com.norratra.ad.core.player.TMEMediaPlayer
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.log.Logger2
import com.norratra.ad.reward.logic.RewardAdController
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * The plain video mode: the ad's video plays on the page's video view, the countdown follows
 * its position, the reward comes at the reward time (or at the end of a shorter video) and the
 * countdown ends with the video.
 */
open class SimpleVideoMode(adInfo: AdInfo?, rewardLogic: RewardAdController) : AdMode(adInfo, rewardLogic) {

    /**
     * Set only in onPrepared; ticks, pause, resume and stop leave the player alone until it is
     * true.
     */
    private var prepared = false
    /**
     * Lets onPrepared hold back the start when the page paused while the video was still
     * preparing.
     */
    private var paused = false

    override fun isVideoAd(): Boolean = true

    override fun onCreate() {
        super.onCreate()
        val url = adInfo?.ui?.video ?: adInfo?.ui?.videoUrls?.firstOrNull()
        Logger2.info(TAG, "onCreate, video = $url")
        // Without a url no player exists, so updateProgress returns at once and the countdown
        // never ticks.
        if (url.isNullOrEmpty()) {
            rewardLogic.listener?.onVideoError()
            return
        }
        val player = TMEMediaPlayer()
        videoPlayer = player
        rewardLogic.videoView?.attachPlayer(player)
        player.setOnPreparedListener(object : BaseMediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: BaseMediaPlayer?) {
                prepared = true
                videoDuration = player.getDuration()
                // A video shorter than the reward time gives the reward at its end.
                totalDuration = videoDuration
                // E.g. a 10000 ms video with a 15000 ms reward time makes rewardTime 10000; a
                // duration of 0 leaves it unchanged.
                if (videoDuration in 1 until rewardTime) {
                    rewardTime = videoDuration
                }
                topTipDelegate?.onTotalDurationChanged(totalDuration)
                player.setMute(rewardLogic.isVideoMute)
                if (!paused && !closeTipShowing) {
                    player.start()
                    startCountdown()
                }
            }
        })
        player.setOnCompletionListener(object : BaseMediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: BaseMediaPlayer?) {
                isVideoCompleted = true
                // Shows the full duration on the last refresh; finishReward then runs once,
                // guarded by isFinished.
                progress = totalDuration
                refreshProgress()
                rewardLogic.listener?.onVideoComplete()
                finishReward()
            }
        })
        player.setOnErrorListener(object : BaseMediaPlayer.OnErrorListener {
            override fun onError(what: Int, extra: Int): Boolean {
                Logger2.error(TAG, "video error $what/$extra")
                rewardLogic.listener?.onVideoError()
                return true
            }
        })
        // the video plays through the SDK's cache proxy, which the task builds off the main thread
        ExecutorUtils.execute2(ExecutorType.URGENT, PreloadVideoTask(this, url))
    }

    override fun onVideoPreloaded(url: String, proxyUrl: String, type: Int) {
        val player = videoPlayer
        if (player == null) {
            // the page went while the proxy was built
            videoProxy?.cancel()
            return
        }
        player.setDataSource(proxyUrl)
        player.prepareAsync()
    }

    /** One tick follows the video's position. */
    override fun updateProgress() {
        val player = videoPlayer ?: return
        if (!prepared) return
        progress = player.getCurrentPosition()
        if (totalDuration > 0) {
            // E.g. progress 7500 of 30000 gives percent 25 and remainingTime 22500; the guard
            // avoids dividing by zero before the duration is known.
            percent = progress * 100 / totalDuration
            remainingTime = totalDuration - progress
        }
        refreshProgress()
        // Ticks past the reward time call this again, but showRewardedTip acts only the first
        // time.
        if (progress >= rewardTime) {
            showRewardedTip()
        }
        // Removing first keeps at most one tick pending.
        handler.removeMessages(MSG_UPDATE_PROGRESS)
        handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, TICK_MS)
    }

    override fun pauseVideo() {
        paused = true
        if (prepared && videoPlayer?.isPlaying() == true) videoPlayer?.pause()
    }

    override fun resumeVideo(fromFocus: Boolean) {
        paused = false
        if (prepared && !isVideoCompleted && !closeTipShowing && !endcardShown) videoPlayer?.start()
    }

    /**
     * Only pauses; the player is released in onDestroy.
     */
    override fun stopVideo() {
        handler.removeMessages(MSG_UPDATE_PROGRESS)
        if (prepared && videoPlayer?.isPlaying() == true) videoPlayer?.pause()
    }

    override fun onResume() {
        super.onResume()
        resumeVideo()
        resumeCountdown(false)
    }

    override fun onPause() {
        super.onPause()
        pauseVideo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nulling the player makes a later onVideoPreloaded cancel the proxy instead of using a
        // released player.
        videoPlayer?.release()
        videoPlayer = null
    }

    companion object {
        private const val TAG = "RewardAd_SimpleVideoMode"
        private const val TICK_MS = 500L
    }
}
