/*
 * Plays a native ad's video. It builds play options from client and server config, creates or
 * reuses a media view, and then plays a complete cached file or downloads or streams the video.
 * bindMediaView and preloadMedia both go through prepareVideo. prepareVideo plays a complete cache
 * file; otherwise loadVideo either streams through a cache runnable or calls downloadVideo, which
 * chooses a part or full download by player kind. VideoDownloadListener reports the preload result
 * and may switch the player to the finished file. As the media controller listener, the class also
 * receives player callbacks and passes them to mediaListener, the play trackers,
 * VideoProgressStore and the timing reports. The timing fields are shared: playWithDataSource sets
 * startTime, and the ready and first-frame callbacks measure from it. release clears the view and
 * listeners and reports how much of the file was downloaded.
 */
package com.norratra.ad.nativead.asset

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.env.report.ActionReport
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.common.log.Logger
import com.norratra.ad.base.net.NetworkType2
import com.norratra.ad.common.performance.PerformanceReporter
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.util.Md5Utils2
import com.norratra.ad.util.NetworkUtils
import android.webkit.URLUtil
import com.norratra.ad.core.player.PlayerInfo
import com.norratra.ad.core.player.thumbplayer.ThumbPlayerManager
import com.norratra.ad.download.DownloadError
import com.norratra.ad.download2.DownloadListener2
import com.norratra.ad.download.DownloadManager
import com.norratra.ad.download2.DownloadTask
import com.norratra.ad.download2.VideoCacheProxyWrapper
import com.norratra.ad.download.video.strategy.ThumbPlayerHelper
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.env.progress.VideoProgressStore
import com.norratra.ad.player.PlayResumeReason
import com.norratra.ad.player.PlayResumeReporter
import com.norratra.ad.core.player.BaseMediaPlayer
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.loading.LoadingIndicator
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.common.media.MediaOption
import com.norratra.ad.adload.AdImage
import com.norratra.ad.ams.exposure.AdActionHandler
import com.norratra.ad.ams.exposure.PlayTrackHandler
import com.norratra.ad.ams.exposure.VideoPlayTracker
import com.norratra.ad.sdk.core.track.event.AdStateNotifier
import com.norratra.ad.report.model.MadReportManager
import com.norratra.ad.report.model.AdReportEvent
import com.norratra.ad.report.core.data.model.VideoSeeInfo
import com.norratra.ad.nativecache.AdEventCallback
import com.norratra.ad.nativecache.AdDownloadCallback
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.isIEGAd
import com.norratra.ad.tmead.core.madmodel.isTmeAd
import com.norratra.ad.tmead.core.madmodel.usePartPreDownload
import com.norratra.ad.tmead.core.madmodel.usePcdn
import com.norratra.ad.tmead.core.madmodel.useThumbPlayer
import com.norratra.ad.tmead.nativead.widget.BaseMediaView
import com.norratra.ad.tmead.nativead.widget.ExpressMediaControllerView
import com.norratra.ad.tmead.nativead.widget.FeedLayoutMediaView
import java.io.File

/**
 * 媒体资产基类
 */
public abstract class BaseMediaNativeAdAsset(adInfo: AdInfo, specificationId: String, horizontal: Boolean) :
    BaseNativeAdAsset(adInfo, specificationId, horizontal), ExpressMediaControllerView.MediaControllerListener {

    companion object {
        @JvmField
        val RATIO_HORIZONTAL: Pair<Int, Int> = 16 to 9

        @JvmField
        val RATIO_VERTICAL: Pair<Int, Int> = 9 to 16
    }

    /**
     * Created by createMediaView on the first bind and reused on later binds; set to null by
     * release, so every use goes through a safe call.
     */
    public var mediaView: BaseMediaView? = null
    @JvmField
    public var customLoadingView: LoadingIndicator? = null
    /**
     * Set by handleClickAd when a click interrupts playback; onVideoPause consumes and clears it,
     * and release reads it. When null, OTHER is reported instead.
     */
    @Volatile
    public var pauseReason: VideoPlayTracker.EndType? = null
    /**
     * One-shot preload callback: each path that delivers a preload result sets it back to null
     * afterwards.
     */
    public var preloadListener: AdDownloadCallback? = null
    public var mediaListener: AdEventCallback? = null
    /**
     * Built in bindMediaView; before the first bind it is null, and prepareVideo, downloadVideo
     * and getPlayerType then behave as if no player proxy were configured.
     */
    public var mediaOption: MediaOption? = null
    /**
     * Last position from onProgressUpdate, used for the trackers and the reward check;
     * onVideoComplete resets it to 0.
     */
    public var currentPosition: Int = 0
    /**
     * Set by onVideoComplete, or by onVideoSeeInfoUpdate at 95 to 100 percent; it makes the
     * complete tracker fire once and makes isRewardTimeReached true.
     */
    public var playCompleted: Boolean = false
    /**
     * When non-null, it takes precedence over mediaOption.detailPageMute in handleClickAd.
     */
    public var animationOverride: Boolean? = null
    /**
     * Cancelled at each bind, before a resetDataSource retry, and on release; onFailed retries
     * only while it is non-null.
     */
    public var downloadTask: DownloadTask? = null
    // Holds the proxy's download listener, which the proxy keeps only weakly.
    public var proxyDownloadListener: DownloadListener2? = null
    /**
     * Set by playWithDataSource; prepare cost, first-frame cost and prepare-timeout cost are
     * measured from it.
     */
    public var startTime: Long = 0L
    /**
     * Time from setDataSource to the first onVideoReady; onVideoRenderingStart reuses it when auto
     * play is off.
     */
    public var prepareCost: Long = 0L
    /**
     * Becomes true on the first onVideoReady, so the ready report goes out once and
     * updateDownloadPlayProgress stops counting.
     */
    public var videoReady: Boolean = false
    /**
     * True once downloadVideo has started a part or full download; together with usePartDownload
     * it forms the part-download flag in the player reports.
     */
    public var downloadStarted: Boolean = false
    /**
     * Guards the first-frame report so it is sent once; while it is false and auto play is off,
     * startVideo and resumeVideo stamp pauseTime.
     */
    @Volatile
    public var renderingStarted: Boolean = false
    /**
     * Moment a manual start or resume was requested before the first frame with auto play off;
     * used to leave out time spent waiting for the user.
     */
    public var pauseTime: Long = 0L
    @Volatile
    public var resumeNeeded: Boolean = false
    @Volatile
    public var preloadVideoType: Int? = null
    @Volatile
    public var clientPartPreDownloadMinSize: Long? = null
    @Volatile
    public var clientPartPreDownloadMs: Long? = null
    /**
     * Counted only before the video is ready; once it exceeds 1 while the position is still 0, a
     * prepare timeout is reported.
     */
    public var downloadProgressTimes: Int = 0
    @Volatile
    public var prepareTimeout: Boolean = false
    /**
     * Start, quartile and complete trackers; most callbacks drive it only for ads passing isTmeAd
     * or isIEGAd, but onVideoSeeInfoUpdate drives it for any ad.
     */
    public val playTrackHandler: PlayTrackHandler = PlayTrackHandler(adInfo)
    /**
     * Receives start, pause, resume, stop, progress and complete events for every ad.
     */
    public val videoPlayTracker: VideoPlayTracker = VideoPlayTracker(adInfo)
    @JvmField
    public var autoPlay: Boolean = true
    /**
     * Passed as the tag to the VideoCacheProxyWrapper reports; resetDataSource also passes it to
     * playWithDataSource.
     */
    public var reportTag: String = ""
    @Volatile
    public var firstResume: Boolean = true
    @Volatile
    public var retryCount: Int = 3

    public fun handleClickAd(
        context: Context,
        view: View? = null,
        isMediaClick: Boolean = false,
        clickPos: Int? = null
    ): Int {
        // Maps a click to a position and hands it to AdActionHandler, returning its result code. A
        // non-zero result while the video plays records CLICK_AD, so the pause that follows is
        // attributed to the click. Result 3 arms resumeNeeded so playback later seeks back to the
        // saved position.
        Logger.info(
            "BaseMediaNativeAdAsset",
            "handleClickAd tag " + view?.tag + ", need animation = " + adParams?.getString("need_animation", "")
        )
        // onWidgetClick passes 46 for the time line container; such clicks are flagged as time
        // line clicks with click source 1.
        val isTimeLineClick = clickPos != null && clickPos == 46
        // An explicit clickPos takes precedence; otherwise view tag 1 maps to 1, tag 2 maps to 7,
        // and any other tag gives null.
        val actionPos: Int? = clickPos
            ?: if (view?.tag == 1) 1
            else if (view?.tag == 2) 7
            else null
        // Precedence: animationOverride, then the bound option's detailPageMute, then muted (true)
        // when nothing is set.
        val detailPageMute = animationOverride ?: (mediaOption?.detailPageMute ?: true)
        val supportLandingVideoTop = adInfo.ui?.supportLandingVideoTop
        val landingVideoTop = supportLandingVideoTop != null && supportLandingVideoTop == 1
        val result = AdActionHandler.handleClick(
            context,
            adInfo,
            clickPos = actionPos,
            detailPageMute = detailPageMute,
            landingVideoTop = landingVideoTop,
            clickSource = if (isTimeLineClick) 1 else null,
            isTimeLineClick = isTimeLineClick,
            isMediaClick = isMediaClick,
            jumpListener = jumpListener,
            needAnimation = adParams?.getString("need_animation", "")
        )
        // pauseReason is recorded before the player reports its pause, so onVideoPause can pick it
        // up.
        if (result != 0) {
            val playingView = mediaView
            if (playingView != null && playingView.isPlaying()) {
                pauseReason = VideoPlayTracker.EndType.CLICK_AD
            }
        }
        if (result == 3) {
            resumeNeeded = true
        }
        return result
    }

    public override fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    public override fun isRewardVideoEndAd(): Boolean {
        return playCompleted
    }

    public fun getPartPreloadMinSize(): Long {
        // A client value takes precedence, and values of zero or below become 102400. Otherwise
        // the server string is cut at the first dot, so "2048.0" gives 2048. A missing key gives
        // an empty string, toLong throws, the error is logged and the result is 0.
        val clientSize = clientPartPreDownloadMinSize
        var size = 0L
        if (clientSize != null) {
            Logger.info(
                "BaseMediaNativeAdAsset",
                "getPartPreDownloadMinSize\uff0c\u5ba2\u6237\u7aef\u6709\u9884\u52a0\u8f7d\u8bbe\u7f6e\uff1a" + clientSize
            )
            // For example, a client value of 0 or -5 yields 102400, and 300000 stays 300000.
            size = if (clientSize <= 0L) 102400L else clientSize
        } else {
            try {
                val value = adInfo.extra.get("partPredownloadMinSize")?.toString() ?: ""
                size = if (value.contains(".")) value.split(".")[0].toLong() else value.toLong()
            } catch (th: Throwable) {
                Logger.errorWithThrowable("BaseMediaNativeAdAsset", "getPartPreDownloadMinSize fail", th)
            }
        }
        return size
    }

    public fun getPartPreloadMs(): Long {
        // A non-null client value returns at once, with negatives mapped to 0. Otherwise the
        // server value is parsed like the minimum size, so "1500.5" gives 1500, and an unparsable
        // value leaves 0.
        val clientMs = clientPartPreDownloadMs
        var ms = 0L
        if (clientMs != null) {
            Logger.info(
                "BaseMediaNativeAdAsset",
                "getPartPreDownloadMs\uff0c\u5ba2\u6237\u7aef\u6709\u9884\u52a0\u8f7d\u8bbe\u7f6e\uff1a" + clientMs
            )
            // ms is still 0 at this point, so a negative client value yields 0.
            return if (clientMs >= 0L) clientMs else ms
        }
        try {
            val value = adInfo.extra.get("partPredownloadMs")?.toString() ?: ""
            ms = if (value.contains(".")) value.split(".")[0].toLong() else value.toLong()
        } catch (th: Throwable) {
            Logger.errorWithThrowable("BaseMediaNativeAdAsset", "getPartPreDownloadMs fail", th)
        }
        return ms
    }

    // 1: system player, 2: thumb player, 3: external player proxy
    public fun getPlayerType(): Int {
        // A proxy in mediaOption takes precedence over the ad's useThumbPlayer flag; with no
        // option bound yet, only the thumb player flag is checked.
        val option = mediaOption
        var type = 1
        if (option != null && ViewUtils.hasPlayerProxy(option)) {
            type = 3
        } else if (adInfo.useThumbPlayer()) {
            type = 2
        }
        return type
    }

    public open fun onPreloadSuccess() {
        // The listener is notified and then dropped so it hears only one result, but the "preload
        // succ" event is reported on every call.
        preloadListener?.onPreloadSuccess()
        preloadListener = null
        AdEventReporter.report("preload", adInfo, "succ", null, null, null, null)
    }

    public open fun onMediaAreaClicked() {
        // Does nothing before a view exists. A clickArea of 0 or null allows the click only when
        // the current mediaView carries tag 1000; the tag of the media view is checked, not the
        // clicked view.
        val view = mediaView
        if (view != null) {
            adListener?.onEvent("adn_view_click")
            Logger.debug(
                "BaseMediaNativeAdAsset",
                "onCoverClicked tag " + mediaView?.tag + " clickArea:" + adInfo.ui?.clickArea
            )
            val clickArea = adInfo.ui?.clickArea ?: 0
            if (clickArea == 0) {
                if (mediaView?.tag != 1000) {
                    return
                }
            }
            val context = view.context
            val type = handleClickAd(context, isMediaClick = true)
            adListener?.onAdClickType(type)
        }
    }

    public fun resetDataSource() {
        // Used after player errors and download failures. A complete cache file is played
        // directly; otherwise the pending task is cancelled and loadVideo runs again on the urgent
        // executor while retryCount lasts.
        Logger.info("BaseMediaNativeAdAsset", "resetDataSource")
        val video = adInfo.ui?.video
        if (video != null) {
            // Cache file naming is the cache dir plus the md5 of the URL; prepareVideo and
            // VideoDownloadListener.onCompleted use the same path.
            val path = FileUtils2.getVideoCacheDir() + File.separator + Md5Utils2.md5(video)
            if (FileUtils2.isFileExists(path) && FileUtils2.isCompleteFileName(path)) {
                Logger.info("BaseMediaNativeAdAsset", "resetDataSource, file exists, play with local file")
                playWithDataSource(mediaView, reportTag)
            } else {
                if (retryCount <= 0) {
                    return
                }
                retryCount--
                downloadTask?.cancel()
                ExecutorUtils.execute2(ExecutorType.URGENT) {
                    // isPreload is false here, so loadVideo may choose the cache-streaming path
                    // instead of a plain download.
                    loadVideo(mediaView, video, false)
                }
            }
        }
    }

    public fun resumePlayPosition() {
        // Called from onVideoStart and onVideoResume. It seeks when resumeNeeded is set or the
        // playSeq is listed in resumeSeqs, then clears both so the seek happens once. Errors are
        // logged and swallowed.
        try {
            val needResume: Boolean
            if (!resumeNeeded) {
                val playSeq = adInfo.playSeq
                needResume = playSeq != null && VideoProgressStore.resumeSeqs.contains(playSeq)
            } else {
                needResume = true
            }
            if (needResume) {
                val position = VideoProgressStore.getPosition(adInfo.playSeq)
                Logger.debug("BaseMediaNativeAdAsset", "resumePlayPosition:$position")
                mediaView?.seekTo(position.toInt())
                resumeNeeded = false
                VideoProgressStore.resumeSeqs.remove(adInfo.playSeq)
            }
        } catch (th: Exception) {
            Logger.error("MediaView", th.message.toString())
        }
    }

    public fun usePartDownload(): Boolean {
        // For example, a client type of 2 gives true, a client type of 1 gives false, and null
        // falls back to the server setting on adInfo.
        val z: Boolean
        if (preloadVideoType != null) {
            Logger.info(
                "BaseMediaNativeAdAsset",
                "usePartDownload\uff0c\u5ba2\u6237\u7aef\u6709\u9884\u52a0\u8f7d\u8bbe\u7f6e\uff1a" + preloadVideoType
            )
            val type = preloadVideoType
            z = type != null && type == 2
        } else {
            z = adInfo.usePartPreDownload()
        }
        return z
    }

    /**
     * Subclasses build the concrete view; it is called only when no mediaView exists. A null
     * result logs an error and skips attaching, preparing and the click listeners.
     */
    public abstract fun createMediaView(container: ViewGroup, videoUrl: String, mediaOption: MediaOption): BaseMediaView?

    public override fun bindMediaView(mediaContainer: ViewGroup, tmeMediaOption: TMEMediaOption, listener: AdEventCallback) {
        // Entry for showing the video. Any earlier download task is cancelled first; without a
        // video URL the method returns before building options or calling super.
        downloadTask?.cancel()
        val video = adInfo.ui?.video
        Logger.debug("BaseMediaNativeAdAsset", "[bindMediaView] videoRes = $video")
        // An empty or missing URL leaves mediaOption and mediaListener untouched.
        if (video == null || video.length == 0) {
            Logger.debug(
                "BaseMediaNativeAdAsset",
                "[bindMediaView] \u6ca1\u6709\u5fc5\u586b\u8d44\u6e90 url\uff0creturn"
            )
            return
        }
        val builder = MediaOption.Builder()
        val autoPlayEnabled: Boolean
        // autoPlayType 2 always plays and 3 never does. Type 1 plays on WiFi; everything else
        // falls back to the server flag for the current network. For example, type 1 on cellular
        // uses autoPlayInMobileNet == 1.
        if (tmeMediaOption.autoPlayType != 2) {
            if (tmeMediaOption.autoPlayType == 3) {
                Logger.debug("BaseMediaNativeAdAsset", "client config dont auto play")
                autoPlayEnabled = false
            } else {
                val isWifi = NetworkUtils.getNetworkType() == NetworkType2.NETWORK_WIFI
                if (isWifi && tmeMediaOption.autoPlayType == 1) {
                    Logger.debug("BaseMediaNativeAdAsset", "client config wifi auto play")
                    autoPlayEnabled = true
                } else if (isWifi) {
                    Logger.debug(
                        "BaseMediaNativeAdAsset",
                        "isWifiNetwork, server config wifi = " + adInfo.ui?.autoPlayInWifi
                    )
                    val autoPlayInWifi = adInfo.ui?.autoPlayInWifi
                    autoPlayEnabled = autoPlayInWifi != null && autoPlayInWifi == 1
                } else {
                    Logger.debug(
                        "BaseMediaNativeAdAsset",
                        "isCellularNetwork, server config mobileNet = " + adInfo.ui?.autoPlayInMobileNet
                    )
                    val autoPlayInMobileNet = adInfo.ui?.autoPlayInMobileNet
                    autoPlayEnabled = autoPlayInMobileNet != null && autoPlayInMobileNet == 1
                }
            }
        } else {
            Logger.debug("BaseMediaNativeAdAsset", "client config auto play in all net")
            autoPlayEnabled = true
        }
        builder.autoPlay = autoPlayEnabled
        // A client mute setting takes precedence; otherwise the ad is muted only when the server's
        // videoMute is 1.
        builder.videoMute = tmeMediaOption.videoMute ?: (adInfo.ui?.videoMute == 1)
        builder.playInBackground = getPosConfig()?.voiceOpenUnderScreenDark ?: false
        // A client replay setting takes precedence; otherwise the server's videoLooping must equal
        // 1.
        builder.autoReplay = if (tmeMediaOption.autoReplay != null) {
            tmeMediaOption.autoReplay!!
        } else {
            val videoLooping = adInfo.ui?.videoLooping
            videoLooping != null && videoLooping == 1
        }
        val needMidcard = adInfo.ui?.needMidcard
        builder.needMidcard = needMidcard != null && needMidcard == 1
        builder.showProgress = tmeMediaOption.showProgress
        builder.enablePlayWithCache = tmeMediaOption.enablePlayWithCache
        builder.playWithAudioFocus = tmeMediaOption.playWithAudioFocus
        builder.pauseAfterLossAudioFocus = tmeMediaOption.pauseAfterLossAudioFocus
        builder.enableDefaultPlayPauseButton = tmeMediaOption.enableDefaultPlayPauseButton
        builder.autoRelease = tmeMediaOption.autoRelease
        builder.detailPageMute = tmeMediaOption.detailPageMute
        builder.limitMediaClickable = tmeMediaOption.limitMediaClickable
        builder.showFeedAdLayout = tmeMediaOption.showFeedAdLayout
        builder.extra = tmeMediaOption.extra
        builder.feedAdLayoutBottomMargin = tmeMediaOption.feedAdLayoutBottomMargin
        builder.autoPause = tmeMediaOption.autoPause
        builder.enableResetDataSource = tmeMediaOption.enableResetDataSource
        builder.showLastFrame = tmeMediaOption.showLastFrame
        builder.scaleType = tmeMediaOption.scaleType
        builder.videoWidth = tmeMediaOption.videoWidth
        builder.videoHeight = tmeMediaOption.videoHeight
        builder.autoFitAdSize = tmeMediaOption.autoFitAdSize
        // A client loading-icon setting takes precedence; otherwise the server's
        // needShowLoadingView must equal 1.
        builder.enablePlayLoadingIcon = tmeMediaOption.enablePlayLoadingIcon ?: run {
            val needShowLoadingView = adInfo.ui?.needShowLoadingView
            needShowLoadingView != null && needShowLoadingView == 1
        }
        builder.loadingStyle = tmeMediaOption.loadingStyle
        builder.coverBeforePlay = tmeMediaOption.coverBeforePlay
        builder.showAdLogoInMidcard = tmeMediaOption.showAdLogoInMidcard
        builder.showCoverWhenPlayError = tmeMediaOption.showCoverWhenPlayError
        // A client-supplied player is used first. Otherwise, when the position config has
        // useCustomPlayer == 1, mediaPlayService is asked to create one for this URL and playSeq;
        // with no service the proxy stays null.
        val playerProxy: BaseMediaPlayer? = if (tmeMediaOption.playerProxy != null) {
            tmeMediaOption.playerProxy
        } else {
            val useCustomPlayer = getPosConfig()?.useCustomPlayer
            if (useCustomPlayer != null && useCustomPlayer == 1) {
                TmeAdsCore.mediaPlayService?.createPlayer(adInfo.ui?.video ?: "", adInfo.playSeq)
            } else {
                null
            }
        }
        if (playerProxy != null) {
            builder.customMediaPlayInnerService = playerProxy
        }
        builder.weakNetRetryCount = getPosConfig()?.weakNetRetryCount ?: 0
        builder.checkWindowFocus = tmeMediaOption.checkWindowFocus
        builder.canPlayVisibleRatio = tmeMediaOption.canPlayVisibleRatio
        builder.autoGainFocus = getPosConfig()?.autoGainFocus ?: false
        Logger.debug(
            "BaseMediaNativeAdAsset",
            "generateClientMediaOption--id:" + adInfo.entryPosId + ", pid:" + getPosConfig()?.pid +
                ", weakNetRetryCount:" + getPosConfig()?.weakNetRetryCount
        )
        // mediaListener wraps the caller's listener together with adParams; autoPlay then mirrors
        // the built option.
        mediaOption = builder.build()
        mediaListener = BaseNativeAdAsset.MediaListenerWrapper(listener, adParams)
        autoPlay = mediaOption?.autoPlay ?: true
        // Trackers are prepared up front only for these ad kinds; for others, onVideoSeeInfoUpdate
        // prepares them lazily.
        if (adInfo.isTmeAd() || adInfo.isIEGAd()) {
            playTrackHandler.prepareTrackers()
        }
        val option = mediaOption!!
        // The container is emptied before the view is attached to it again below.
        mediaContainer.removeAllViews()
        val existingView = mediaView
        // Mute, replay, background, audio focus, clickability, auto pause and volume settings are
        // applied only when the view is created; a reused view gets only the new player proxy.
        if (existingView == null) {
            val newView = createMediaView(mediaContainer, video, option)
            mediaView = newView
            if (newView != null) {
                newView.setMediaMute(option.videoMute)
                newView.setMediaAutoReplay(option.autoReplay)
                newView.setMediaPlayInBackground(option.playInBackground)
                newView.setPlayWithAudioFocus(option.playWithAudioFocus)
                newView.setLimitMediaClickable(option.limitMediaClickable)
                newView.setMediaAutoPause(option.autoPause)
                newView.setVolume(adInfo.ui?.volumeChangeByTime)
                newView.setPauseAfterLossAudioFocus(option.pauseAfterLossAudioFocus)
            }
            val attaView = mediaView
            if (attaView != null) {
                // Carries the position, ad and request ids that the view sends with its play
                // report.
                val attaBean = ActionReport("play")
                attaBean.posId = adInfo.posId
                attaBean.adId = adInfo.base?.cl ?: ""
                attaBean.reqSeq = adInfo.respSeq
                attaBean.adSource = adInfo.base?.adSource?.toString()
                attaView.setAttaBean(attaBean)
            }
        } else {
            val proxy = option.customMediaPlayInnerService
            if (proxy != null) {
                existingView.setMediaPlayerProxy(proxy)
            }
        }
        // checkView and this controller listener are set again on every bind.
        mediaView?.setCheckView(checkView)
        mediaView?.setMediaControllerListener(this)
        val boundView = mediaView
        if (boundView == null) {
            Logger.error("BaseMediaNativeAdAsset", "\u521b\u5efaMediaView\u5931\u8d25")
        } else {
            // An Android view can have only one parent, so it is detached from any old parent
            // before being added.
            if (boundView.parent != null) {
                val attachedView = mediaView
                if (attachedView != null) {
                    ViewUtils.removeFromParent(attachedView)
                }
            }
            setFeedLayoutVisible(true)
            val viewToAdd = mediaView
            // Attaching is posted to the main thread, while prepareVideo runs immediately on the
            // calling thread without waiting for it.
            ViewUtils.runOnMainThread(CenterInParentLambda(this, mediaContainer, option, viewToAdd))
            prepareVideo(mediaView, video, false)
            // Click and long-click handlers are installed only when media clicks are not limited.
            if (!option.limitMediaClickable) {
                mediaView?.setOnClickListener(MediaClickListener(this, option))
                mediaView?.setOnLongClickListener(MediaLongClickListener(this))
            }
        }
        super.bindMediaView(mediaContainer, tmeMediaOption, listener)
    }

    public override fun onVideoSeeInfoUpdate(videoSeeInfo: VideoSeeInfo) {
        // Progress is turned into a percent and drives the third-party trackers, starting them on
        // first use. For example, 4750 of 5000 gives 95 and fires complete once, while 2500 gives
        // 50 and goes to trackQuartile. A percent above 100 also goes to trackQuartile. A duration
        // of 0 is skipped.
        val videoDuration = videoSeeInfo.videoDuration
        if (videoDuration == null || videoDuration != 0) {
            val playPosition = videoSeeInfo.videoPlayPosition
            if (playPosition != null && videoSeeInfo.videoDuration != null) {
                val percent = (playPosition.toFloat() / videoSeeInfo.videoDuration!! * 100).toInt()
                if (!playTrackHandler.isStarted) {
                    playTrackHandler.prepareTrackers()
                    playTrackHandler.trackPlayStart()
                }
                if (95 > percent || 100 < percent) {
                    playTrackHandler.trackQuartile(videoSeeInfo.videoPlayPosition!!, percent)
                } else if (!playCompleted) {
                    playTrackHandler.trackComplete(videoSeeInfo.videoPlayPosition!!)
                    playCompleted = true
                }
            }
        }
    }

    public override fun preloadMedia(
        listener: AdDownloadCallback,
        preloadVideoType: Int?,
        clientPartPreDownloadMinSize: Long?,
        clientPartPreDownloadMs: Long?
    ) {
        // Stores the client preload overrides, which stay on the asset for later calls, then runs
        // prepareVideo in preload mode. Without a URL, the listener fails at once with -1 and is
        // not stored.
        val video = adInfo.ui?.video
        if (video != null && video.length != 0) {
            preloadListener = listener
            this.preloadVideoType = preloadVideoType
            this.clientPartPreDownloadMinSize = clientPartPreDownloadMinSize
            this.clientPartPreDownloadMs = clientPartPreDownloadMs
            prepareVideo(mediaView, video, true)
            return
        }
        Logger.warn("BaseMediaNativeAdAsset", "[preloadVideo] \u6ca1\u6709\u89c6\u9891\u8d44\u6e90")
        listener.onPreloadFailed(-1, "video url is null.")
    }

    public fun downloadVideo(mediaView: BaseMediaView?, videoUrl: String) {
        // Picks the download route. With no network, the preload fails. With a custom player or
        // proxy, the service preload is requested. With the thumb player available, the route
        // depends on the ad type and the part flag. Otherwise the system download runs with the
        // part flag. Only the preload listener is told about failures here.
        Logger.info(
            "BaseMediaNativeAdAsset",
            "downloadVideo, param info >> videoUrl:" + videoUrl + ", preloadVideoType:" + preloadVideoType +
                ", clientPartPreDownloadMinSize:" + clientPartPreDownloadMinSize + ", partPreDownloadMs:" + clientPartPreDownloadMs
        )
        if (!NetworkUtils.isNetworkAvailable()) {
            Logger.info(
                "BaseMediaNativeAdAsset",
                "\u65e0\u6cd5\u4e0b\u8f7d\u5a92\u4f53\u8d44\u6e90\uff0c\u6ca1\u6709\u7f51\u7edc"
            )
            preloadListener?.onPreloadFailed(-1, "network is not available.")
            preloadListener = null
            return
        }
        val useCustomPlayer = getPosConfig()?.useCustomPlayer
        // Both checks must pass to use the SDK's own downloads; a custom player config or a player
        // proxy skips to the external preload at the end.
        if (useCustomPlayer == null || useCustomPlayer != 1) {
            val option = mediaOption
            if (option == null || !ViewUtils.hasPlayerProxy(option)) {
                val thumbPlayer = adInfo.useThumbPlayer()
                var partDownload = usePartDownload()
                val preloadMs = getPartPreloadMs()
                // The thumb player route needs both the ad's flag and a runtime-available player;
                // otherwise the system route below takes the part flag as is.
                if (thumbPlayer && ThumbPlayerManager.thumbPlayerAvailable) {
                    // This ad type always downloads in full, whatever the part setting.
                    if (getADType() == NativeAdType.VIDEO_ANIM) {
                        downloadVideoFile(false, preloadMs, videoUrl, mediaView)
                        Logger.info(
                            "BaseMediaNativeAdAsset",
                            "\u89c6\u9891\u5f00\u59cb\u4e0b\u8f7d\uff0c\u4e2d\u53f0\u64ad\u653e\u5668\uff0c\u900f\u660e\u89c6\u9891\uff0c\u76f4\u63a5\u5168\u91cf\u4e0b\u8f7d"
                        )
                        return
                    }
                    if (partDownload) {
                        val duration = adInfo.ui?.duration?.toLong() ?: 0L
                        val pcdn = adInfo.usePcdn()
                        val listener = VideoDownloadListener(mediaView, videoUrl)
                        val minInitialPlaybackData = adInfo.ui?.minInitialPlaybackData?.toLong() ?: 0L
                        // Part preload is delegated to ThumbPlayerManager, which reports back
                        // through the same VideoDownloadListener.
                        ThumbPlayerManager.preloadVideo(pcdn, videoUrl, listener, preloadMs, duration, minInitialPlaybackData)
                        Logger.info(
                            "BaseMediaNativeAdAsset",
                            "\u89c6\u9891\u4e0b\u8f7d\u5f00\u59cb\uff0c\u4e2d\u53f0\u64ad\u653e\u5668:\u90e8\u5206\u9884\u52a0\u8f7d\uff0c\u96fe\u8ba1\u7b97?:" + pcdn
                        )
                        downloadStarted = true
                        return
                    }
                    Logger.info(
                        "BaseMediaNativeAdAsset",
                        "\u89c6\u9891\u4e0b\u8f7d\u5f00\u59cb\uff0c\u4e2d\u53f0\u64ad\u653e\u5668:\u5168\u90e8\u9884\u52a0\u8f7d"
                    )
                    partDownload = false
                    downloadVideoFile(partDownload, preloadMs, videoUrl, mediaView)
                    downloadStarted = true
                    return
                }
                Logger.info(
                    "BaseMediaNativeAdAsset",
                    "\u89c6\u9891\u4e0b\u8f7d\u5f00\u59cb\uff0c\u7cfb\u7edf\u64ad\u653e\u5668\uff0c\u90e8\u5206\u9884\u52a0\u8f7d?:" + partDownload
                )
                downloadVideoFile(partDownload, preloadMs, videoUrl, mediaView)
                downloadStarted = true
                return
            }
        }
        Logger.info(
            "BaseMediaNativeAdAsset",
            "\u89c6\u9891\u4e0b\u8f7d\u5931\u8d25\uff0c\u4f7f\u7528\u5916\u90e8\u4ee3\u7406\u64ad\u653e\u5668\u4e0d\u505a\u9884\u52a0\u8f7d"
        )
        if (TmeAdsCore.mediaPlayService != null) {
            TmeAdsCore.mediaPlayService?.preloadVideo(videoUrl, adInfo.playSeq)
            // Success is reported right after the request, without waiting for the preload to
            // finish; with no service, -101 is reported instead.
            preloadListener?.onPreloadSuccess()
        } else {
            preloadListener?.onPreloadFailed(
                -101,
                "\u4f7f\u7528\u81ea\u5b9a\u4e49\u64ad\u653e\u5668\u4ee3\u7406\u65f6\u4e0d\u652f\u6301sdk\u5185\u90e8\u9884\u52a0\u8f7d\u89c6\u9891"
            )
        }
        preloadListener = null
    }

    public fun loadVideo(mediaView: BaseMediaView?, videoUrl: String, isPreload: Boolean) {
        // A non-preload call with enablePlayWithCache streams: the origin URL goes to the view and
        // PlayVideoWithCacheRunnable runs on the urgent executor. Every other case, including all
        // preloads, goes to downloadVideo.
        if (!isPreload) {
            val option = mediaOption
            if (option != null && option.enablePlayWithCache) {
                Logger.debug("BaseMediaNativeAdAsset", "playVideoWithCache")
                mediaView?.setOriginUrl(videoUrl)
                PlayResumeReporter.report(adInfo.playSeq, PlayResumeReason.BIND_GET_URL)
                ExecutorUtils.execute2(ExecutorType.URGENT, PlayVideoWithCacheRunnable(this, videoUrl, mediaView))
                return
            }
        }
        downloadVideo(mediaView, videoUrl)
    }

    public override fun setAnimationOverride(enabled: Boolean) {
        animationOverride = enabled
    }

    public fun downloadVideoFile(usePartPreDownload: Boolean, preloadMs: Long, videoUrl: String, mediaView: BaseMediaView?) {
        // The server duration is scaled by 1000 here, so 15 becomes 15000. If createTask returns
        // null, no download starts and no listener callback follows.
        val minDownloadSize = getPartPreloadMinSize()
        val videoDuration = 1000L * (adInfo.ui?.duration?.toLong() ?: 0L)
        Logger.info(
            "BaseMediaNativeAdAsset",
            "realDownloadVideo, usePartPreDownload = " + usePartPreDownload + ", minDownloadSize = " + minDownloadSize +
                ", videoDuration = " + videoDuration + ", preloadMs = " + preloadMs + ", posId = " + adInfo.posId
        )
        val strategy = ThumbPlayerHelper.isStrategyEnabled(videoUrl, adInfo.posId, adInfo.useThumbPlayer())
        val entryPosId = adInfo.entryPosId
        val minInitialPlaybackData = adInfo.ui?.minInitialPlaybackData?.toLong() ?: 0L
        val request = DownloadManager.createTask(
            videoUrl, usePartPreDownload, minDownloadSize, videoDuration, preloadMs, entryPosId,
            minInitialPlaybackData, strategy
        )
        if (request != null) {
            // appContextOrThrow throws IllegalStateException if no application context can be
            // found.
            DownloadManager.getInstance(appContextOrThrow())
                .download(request, videoUrl, VideoDownloadListener(mediaView, videoUrl))
        }
    }

    public override fun onWidgetClick(view: View, type: String): Boolean {
        // Maps widget types to click positions: endcard 1, midcard 7, endcard_on_banner 45,
        // time_line_container 46, recall_button 27. Any other type gets null, so the view tag
        // decides. An area flag of 0 allows only views tagged 1000. Returns true when the click
        // was passed on; exceptions give false.
        try {
            Logger.debug("BaseMediaNativeAdAsset", "onWidgetClick tag " + view.tag + " type " + type)
            val context: Context
            val clickPos: Int
            if (type == "endcard") {
                val endcardClickArea = adInfo.ui?.endcardClickArea
                if (endcardClickArea != null && endcardClickArea == 0 && view.tag != 1000) {
                    return false
                }
                context = view.context
                clickPos = 1
            } else if (type == "midcard") {
                val midcardClickArea = adInfo.ui?.midcardClickArea
                if (midcardClickArea != null && midcardClickArea == 0 && view.tag != 1000) {
                    return false
                }
                context = view.context
                clickPos = 7
            } else {
                if (type != "endcard_on_banner") {
                    val clickArea = adInfo.ui?.clickArea
                    // Here a null clickArea allows the click, unlike onCoverClicked, which treats
                    // null as 0.
                    if (clickArea == null || clickArea != 0 || view.tag == 1000) {
                        val widgetPos: Int? = when (type) {
                            "time_line_container" -> 46
                            "recall_button" -> 27
                            else -> null
                        }
                        handleClickAd(view.context, view, clickPos = widgetPos)
                        return true
                    }
                    return false
                }
                context = view.context
                clickPos = 45
            }
            handleClickAd(context, view, clickPos = clickPos)
            return true
        } catch (th: Throwable) {
            Logger.errorWithThrowable("BaseMediaNativeAdAsset", "onWidgetClick", th)
            return false
        }
    }

    public fun updateDownloadProgress(position: Int) {
        // Tells the downloader the current play position so it can follow playback; skipped for
        // thumb player ads and for ads without a video URL.
        if (adInfo.useThumbPlayer()) {
            return
        }
        val video = adInfo.ui?.video
        if (video == null || video.length == 0) {
            return
        }
        val downloader = DownloadManager.getInstance(appContextOrThrow()).getDownloader(video)
        downloader?.updateProgress(position)
        val info = downloader?.info
        // still buffering at position 0 after several progress callbacks: report once as prepare timeout
        if (position == 0 && downloadProgressTimes > 1 && !prepareTimeout) {
            PerformanceReporter.report {
                Logger.info("BaseMediaNativeAdAsset", "updateDownloadProgress, report prepare timeout")
                // The flag is set inside the report block, so it takes effect when
                // PerformanceReporter runs the block.
                prepareTimeout = true
                PerformanceInfo("play_online_prepare_timeout")
                    .setPosId(adInfo.posId)
                    .setDownBytes(downloader?.getDownloadedSize())
                    .setUploadBytes(info?.totalLength)
                    .setCostTime(SystemClock.elapsedRealtime() - startTime)
            }
        }
    }

    public fun playWithDataSource(mediaView: BaseMediaView?, url: String) {
        // startTime is stamped before setting the source, so the ready and first-frame costs
        // include player preparation.
        startTime = SystemClock.elapsedRealtime()
        mediaView?.setDataSource(url)
        val playerType = getPlayerType()
        val video = adInfo.ui?.video ?: ""
        VideoCacheProxyWrapper.reportSetDataSource(
            video, reportTag, playerType, adInfo.posId, usePartDownload() && downloadStarted,
            adInfo.partPreDownloadSize, adInfo.playSeq
        )
        if (!autoPlay) {
            Logger.debug(
                "BaseMediaNativeAdAsset",
                "\u8bbe\u7f6e\u4e86\u4e0d\u9700\u8981\u81ea\u52a8\u64ad\u653e\u4e0d\u64ad\u653e\u4e86, adId = " + adInfo.base?.cl
            )
            return
        }
        mediaView?.play()
    }

    public fun prepareVideo(mediaView: BaseMediaView?, videoUrl: String, isPreload: Boolean) {
        // A non-proxy, non-custom player looks for a complete local file first: network URLs map
        // to the md5 cache path, and other strings are used as a path directly. A hit reports
        // preload success or plays the file; a miss, or any proxy or custom player, goes to
        // loadVideo.
        PlayResumeReporter.report(adInfo.playSeq, PlayResumeReason.BIND_PREPARE)
        val option = mediaOption
        if (option == null || !ViewUtils.hasPlayerProxy(option)) {
            val useCustomPlayer = getPosConfig()?.useCustomPlayer
            if (useCustomPlayer == null || useCustomPlayer != 1) {
                val path = if (URLUtil.isNetworkUrl(videoUrl)) {
                    FileUtils2.getVideoCacheDir() + File.separator + Md5Utils2.md5(videoUrl)
                } else {
                    videoUrl
                }
                if (FileUtils2.isFileExists(path) && FileUtils2.isCompleteFileName(path)) {
                    if (isPreload) {
                        onPreloadSuccess()
                    } else {
                        PlayResumeReporter.report(adInfo.playSeq, PlayResumeReason.URL_LOCAL)
                        playWithDataSource(mediaView, path)
                    }
                } else {
                    loadVideo(mediaView, videoUrl, isPreload)
                }
                return
            }
        }
        loadVideo(mediaView, videoUrl, isPreload)
    }

    public override fun setCloseDialogShowing(showing: Boolean) {
        mediaView?.setCloseDialogShowing(showing)
    }

    public override fun setFeedLayoutVisible(visible: Boolean) {
        val view = mediaView
        if (view is FeedLayoutMediaView) {
            view.setFeedLayoutVisible(visible)
        }
    }

    public override fun pauseVideo() {
        // Same as pauseMedia, but also notifies AdStateNotifier of a "pause" action.
        mediaView?.pausePlay()
        mediaView?.pausedByDeveloper(true)
        AdStateNotifier.notifyAction(adInfo, "pause")
    }

    public override fun startVideo() {
        // With auto play off and no frame yet, the stamp makes the first-frame cost start from
        // this user start rather than from setDataSource.
        if (!autoPlay && !renderingStarted) {
            pauseTime = SystemClock.elapsedRealtime()
        }
        mediaView?.play()
        mediaView?.pausedByDeveloper(false)
    }

    public override fun getImageList(): List<AdImage> {
        // Prefers the cached image file and otherwise uses the raw img value. If both are empty,
        // the list is empty. A missing size becomes 0 and a missing imgType becomes 1.
        val list = ArrayList<AdImage>()
        var imgPath = FileUtils2.getImageCachePath(adInfo.ui?.img ?: "")
        if (!FileUtils2.isFileExists(imgPath)) {
            imgPath = adInfo.ui?.img ?: ""
        }
        if (imgPath.length > 0) {
            val width = adInfo.ui?.adMaterialWidth ?: 0
            val height = adInfo.ui?.adMaterialHeight ?: 0
            val imgType = adInfo.ui?.imgType ?: 1
            list.add(AdImage(width, height, imgPath, imgType = imgType))
        }
        return list
    }

    public override fun getVideoLastFrameBitmap(): Bitmap? {
        // The frame is copied as mutable because Canvas needs a mutable bitmap. When the overlay
        // layer is showing, its drawing cache is drawn on top and caching is switched off again.
        val lastFrame = mediaView?.getVideoLastFrameBitmap()
        val bitmap = if (lastFrame != null) lastFrame.copy(lastFrame.config, true) else null
        val layer = getViewHolder().getOverlayLayer()
        if (layer.isShowing) {
            layer.layerView?.setDrawingCacheEnabled(true)
            layer.layerView?.setDrawingCacheBackgroundColor(0)
            val cache = layer.layerView?.getDrawingCache()
            // draw the overlay on top of the copied last frame
            if (cache != null && bitmap != null) {
                Canvas(bitmap).drawBitmap(cache, 0.0f, 0.0f, Paint())
            }
            layer.layerView?.setDrawingCacheEnabled(false)
        }
        return bitmap
    }

    public override fun resumePlayTrack() {
        // Restarts play tracking only if the trackers were already started.
        if (playTrackHandler.isStarted) {
            playTrackHandler.trackPlayStart()
        }
    }

    public override fun resumeVideo() {
        // The first call reports PLAY_RESUME_FIRST and later calls report PLAY_RESUME_LAST;
        // pauseTime follows the same rule as in startVideo.
        if (!autoPlay && !renderingStarted) {
            pauseTime = SystemClock.elapsedRealtime()
        }
        val reason: PlayResumeReason
        if (firstResume) {
            firstResume = false
            reason = PlayResumeReason.PLAY_RESUME_FIRST
        } else {
            reason = PlayResumeReason.PLAY_RESUME_LAST
        }
        PlayResumeReporter.report(adInfo.playSeq, reason)
        mediaView?.resume()
        mediaView?.pausedByDeveloper(false)
    }

    public override fun stopVideo() {
        mediaView?.stopPlay()
        mediaView?.pausedByDeveloper(true)
    }

    public override fun notifyVisibilityChanged(visible: Boolean) {
        mediaView?.notifyVisibilityChanged(visible, 1)
    }

    public override fun onADButtonClicked() {
    }

    public override fun onCloseButtonClicked() {
        // Reports a close negative-feedback event before telling the ad listener.
        MadReportManager.reportNegFeedback(adInfo, AdReportEvent("nfb_close"))
        adListener?.onCloseClick()
    }

    public override fun onCoverClicked(v: View) {
        // A clickArea of 0 or null lets only views tagged 1000 through; the result type of
        // handleClickAd is passed to the ad listener.
        Logger.debug(
            "BaseMediaNativeAdAsset",
            "onCoverClicked tag " + v.tag + " clickArea:" + adInfo.ui?.clickArea
        )
        val clickArea = adInfo.ui?.clickArea ?: 0
        if (clickArea == 0 && v.tag != 1000) {
            return
        }
        val type = handleClickAd(v.context, v)
        adListener?.onAdClickType(type)
    }

    public override fun onCoverLongClicked(view: View) {
        Logger.info("BaseMediaNativeAdAsset", "long click cover")
        adListener?.onADLongClick()
    }

    public override fun onEnterFSButtonClicked() {
    }

    public override fun onInfoChanged(info: PlayerInfo?) {
        Logger.debug("BaseMediaNativeAdAsset", "onInfoChanged")
        // Only info code 1 from player type 1 with extra_code 1 or 2 triggers resetDataSource.
        if (info != null && info.code == 1 && info.playerType == 1) {
            val extraCode = info.extra?.getInt("extra_code")
            if (extraCode != null && extraCode == 2 || extraCode != null && extraCode == 1) {
                resetDataSource()
            }
        }
    }

    public override fun onProgressUpdate(position: Int, duration: Int, progress: Int) {
        // Passes progress to the listener and trackers and saves the view's position for later
        // resumes; store errors are logged. It then informs the downloader of the position.
        mediaListener?.onVideoProgress(progress, position, duration)
        currentPosition = position
        if (adInfo.isTmeAd() || adInfo.isIEGAd()) {
            playTrackHandler.trackQuartile(position, progress)
        }
        videoPlayTracker.onProgress(position, duration, progress)
        try {
            VideoProgressStore.save(adInfo.playSeq, mediaView?.currentPosition?.toLong() ?: 0L)
        } catch (th: Exception) {
            Logger.error("MediaView", th.message.toString())
        }
        updateDownloadProgress(position)
    }

    public override fun onReplayButtonClicked() {
    }

    public override fun onUpdateVolumeOnOff(isMute: Boolean) {
        mediaListener?.onMediaVolumeChanged(isMute)
    }

    public override fun onVideoBufferingEnd() {
    }

    public override fun onVideoBufferingStart() {
        // Resumes the downloader for this URL, if one is registered.
        val video = adInfo.ui?.video
        if (video != null) {
            val downloader = DownloadManager.getInstance(appContextOrThrow()).getDownloader(video)
            downloader?.resume()
        }
    }

    public override fun onVideoComplete(duration: Int) {
        // The complete tracker event fires only for these ad kinds; videoPlayTracker.onComplete
        // runs after currentPosition has been reset to 0.
        mediaView?.saveCompletePosition(duration)
        playCompleted = true
        mediaListener?.onVideoAdComplete()
        if (adInfo.isTmeAd() || adInfo.isIEGAd()) {
            playTrackHandler.trackEvent(duration, playTrackHandler.trackers.get("complete"))
            Logger.info("BaseMediaNativeAdAsset", "onVideoComplete")
        }
        currentPosition = 0
        videoPlayTracker.onComplete(duration)
    }

    public override fun onVideoError(what: Int, extra: Int) {
        // Stops tracking with the error flag set, reports a load failure with an empty message,
        // and sends the player error report with the part-download flag.
        mediaListener?.onVideoError(what, "extra=$extra")
        videoPlayTracker.onStop(currentPosition, true)
        onVideoLoadFailed("")
        val playerType = getPlayerType()
        val video = adInfo.ui?.video ?: ""
        VideoCacheProxyWrapper.reportOnVideoError(
            video, reportTag, what, extra, playerType, adInfo.posId, usePartDownload() && downloadStarted,
            adInfo.playSeq
        )
    }

    public override fun onVideoPause() {
        // Consumes pauseReason so a later unrelated pause falls back to OTHER, then saves the
        // position for resuming.
        mediaListener?.onVideoAdPaused()
        videoPlayTracker.onPause(currentPosition, pauseReason ?: VideoPlayTracker.EndType.OTHER)
        pauseReason = null
        try {
            VideoProgressStore.save(adInfo.playSeq, mediaView?.currentPosition?.toLong() ?: 0L)
        } catch (th: Exception) {
            Logger.error("MediaView", th.message.toString())
        }
    }

    public override fun onVideoPlayJank() {
        Logger.debug("BaseMediaNativeAdAsset", "[onVideoPlayJank] video play jank!")
        mediaListener?.onVideoPlayJank()
    }

    public override fun onVideoReady() {
        // The listener hears every ready event, but prepareCost and its report are computed once.
        mediaListener?.onVideoLoad()
        if (!videoReady) {
            val playerType = getPlayerType()
            val video = adInfo.ui?.video ?: ""
            prepareCost = SystemClock.elapsedRealtime() - startTime
            VideoCacheProxyWrapper.reportOnVideoReady(
                video, reportTag, playerType, prepareCost, adInfo.posId, usePartDownload() && downloadStarted,
                adInfo.partPreDownloadSize, adInfo.playSeq
            )
            videoReady = true
        }
    }

    public override fun onVideoRelease() {
        Logger.debug("BaseMediaNativeAdAsset", "[onVideoRelease]")
    }

    public override fun onVideoRenderingStart() {
        // Reports once. With auto play on, the cost runs from setDataSource. Otherwise, for
        // example, source set at 1000, ready at 1300 (prepareCost 300), user start at 5000 and
        // frame at 5200 give min(300+200, 4200) = 500.
        if (!renderingStarted) {
            renderingStarted = true
            PlayResumeReporter.reportFirstFrame(adInfo, adParams)
            val playerType = getPlayerType()
            val video = adInfo.ui?.video ?: ""
            val elapsedRealtime = SystemClock.elapsedRealtime()
            // without auto play, the time spent paused before resuming is not counted
            val cost = if (autoPlay) {
                SystemClock.elapsedRealtime() - startTime
            } else {
                Math.min(prepareCost + elapsedRealtime - pauseTime, elapsedRealtime - startTime)
            }
            VideoCacheProxyWrapper.reportOnVideoRenderingStart(
                video, reportTag, playerType, cost, adInfo.posId, usePartDownload() && downloadStarted,
                adInfo.partPreDownloadSize, adInfo.playSeq
            )
        }
    }

    public override fun onVideoResume() {
        // The saved position is restored before the trackers record the resume.
        mediaListener?.onVideoResume()
        resumePlayPosition()
        videoPlayTracker.onResume(currentPosition)
        if (adInfo.isTmeAd() || adInfo.isIEGAd()) {
            playTrackHandler.onResume(currentPosition)
        }
    }

    public override fun onVideoStart() {
        // Trackers record the start at the current position, then the saved position is restored.
        mediaListener?.onVideoAdStartPlay()
        if (adInfo.isTmeAd() || adInfo.isIEGAd()) {
            playTrackHandler.trackPlayStart()
        }
        videoPlayTracker.onStart(currentPosition)
        resumePlayPosition()
    }

    public override fun onVideoStop() {
        videoPlayTracker.onStop(currentPosition)
    }

    public override fun onVideoViewAttached() {
    }

    public override fun onVideoViewDetached() {
    }

    public override fun release() {
        // Pause tracking is closed if the video is still playing unfinished. State and listeners
        // are cleared, and then a download section report is sent. The byte counts come from the
        // registered downloader, which is then removed, or else from the proxy's cached length. A
        // missing download, a missing info or a non-positive length ends without a report.
        super.release()
        Logger.info("BaseMediaNativeAdAsset", "release")
        val view = mediaView
        if (view != null && view.isPlaying() && !playCompleted) {
            videoPlayTracker.onPause(currentPosition, pauseReason ?: VideoPlayTracker.EndType.OTHER)
        }
        VideoProgressStore.clear(adInfo.playSeq)
        mediaView?.release()
        mediaView = null
        preloadListener = null
        downloadTask?.cancel()
        downloadTask = null
        adListener = null
        mediaListener = null
        customLoadingView = null
        PlayResumeReporter.clear(adInfo.playSeq)
        val video = adInfo.ui?.video
        if (video == null || video.length == 0) {
            return
        }
        var fileLength = -1L
        var totalLength = -1L
        val downloader = DownloadManager.getInstance(appContextOrThrow()).getDownloader(video)
        if (downloader == null) {
            val cachedLength = VideoCacheProxyWrapper.getCachedFileLength(video)
            if (cachedLength <= 0L) {
                Logger.info("BaseMediaNativeAdAsset", "release, report, no download file")
                return
            }
            // Without a downloader, the cached length is used as both the downloaded and the total
            // size.
            fileLength = cachedLength
            totalLength = cachedLength
        } else {
            val info = downloader.info
            if (info == null) {
                Logger.info("BaseMediaNativeAdAsset", "release, report, download info is null")
                return
            }
            fileLength = downloader.getDownloadedSize()
            totalLength = info.totalLength
            DownloadManager.getInstance(appContextOrThrow()).remove(video)
        }
        Logger.info(
            "BaseMediaNativeAdAsset",
            "reportDownloadSection, file length = $fileLength, total length = $totalLength"
        )
        PlayResumeReporter.clear(adInfo.playSeq)
        // Both sizes must be positive; the error message field carries section and preload time as
        // "section#preload", for example "3#5".
        if (fileLength > 0L && totalLength > 0L) {
            PerformanceReporter.report {
                PerformanceInfo("video_download_section")
                    .setPosId(adInfo.posId)
                    .setExperimentIdss(adInfo.experimentId)
                    .setDownBytes(fileLength)
                    .setUploadBytes(totalLength)
                    .setErrorMsg(
                        (adInfo.base?.videoSectionTime ?: 0).toString() + '#' + (adInfo.base?.videoPreloadTime ?: 0)
                    )
            }
        }
    }

    public override fun setCommonAction(action: String, args: Any?) {
        // Actions reach only feed-layout views; dispatch errors are logged and swallowed.
        try {
            val view = mediaView
            if (view is FeedLayoutMediaView) {
                view.actionHandler.dispatch(action, args)
            }
        } catch (th: Throwable) {
            Logger.errorWithThrowable("BaseMediaNativeAdAsset", "setCommonAction error", th)
        }
    }

    public override fun setCustomLoadingView(loadingView: LoadingIndicator?) {
        // Kept on the asset and also forwarded to the current view, if any.
        customLoadingView = loadingView
        mediaView?.setCustomLoadingView(loadingView)
    }

    public override fun setMediaMute(mute: Boolean) {
        // Writes the mute state back into adInfo, so later binds without a client mute setting
        // pick it up.
        adInfo.ui?.videoMute = if (mute) 1 else 0
        mediaView?.setMediaMute(mute)
    }

    public override fun updateDownloadPlayProgress(position: Int) {
        // Ignored once the video is ready; before that, each call counts toward the
        // prepare-timeout check.
        if (!videoReady) {
            Logger.info("BaseMediaNativeAdAsset", "updateDownloadPlayProgress, $position")
            downloadProgressTimes++
            updateDownloadProgress(position)
        }
    }

    public override fun resetFeedLayout() {
        val view = mediaView
        if (view is FeedLayoutMediaView) {
            view.actionHandler.reset()
        }
    }

    public override fun pauseMedia() {
        mediaView?.pausePlay()
        mediaView?.pausedByDeveloper(true)
    }

    public override fun isRewardTimeReached(): Boolean {
        // A null rewardTime counts as 0, so any position qualifies; completion also counts.
        return currentPosition >= (adInfo.ui?.rewardTime ?: 0) || playCompleted
    }

    // Falls back to ActivityThread.currentApplication() when the sdk context is not set yet
    private fun appContextOrThrow(): Context {
        // Order: TmeAdsCore.appContext, then SdkEnv.application, then reflection. The reflected
        // application is cached in SdkEnv.application, and any failure becomes
        // IllegalStateException.
        val context = TmeAdsCore.appContext
        if (context != null) {
            return context
        }
        return try {
            if (SdkEnv.application != null) {
                SdkEnv.application!!
            } else {
                val currentApplicationMethod = Class.forName("android.app.ActivityThread")
                    .getDeclaredMethod("currentApplication")
                currentApplicationMethod.isAccessible = true
                val application = currentApplicationMethod.invoke(null)
                Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                if (application == null) {
                    throw NullPointerException("null cannot be cast to non-null type android.app.Application")
                }
                SdkEnv.application = application as Application
                application
            }
        } catch (th: Throwable) {
            throw IllegalStateException("sdk not init. context is null")
        }
    }

    /**
     * Inner class, so it reads and clears the outer asset's preloadListener and adListener. Each
     * download or part preload gets its own instance, holding the target view and URL.
     */
    public inner class VideoDownloadListener(targetView: BaseMediaView?, videoUrl: String) : DownloadListener2 {
        /**
         * Total size from onConnected, sent as downloaded bytes in the reports.
         */
        public var contentLength: Long = 0L
        /**
         * Set in onStarted; the report costs are measured from it in wall-clock milliseconds.
         */
        public var downloadStartTime: Long = 0L
        /**
         * Makes only the first partial completion fire the finished and preload-success callbacks.
         */
        public var partialCompleteCount: Int = 0
        public val targetView: BaseMediaView? = targetView
        public val videoUrl: String = videoUrl

        override fun onCanceled() {
        }

        override fun onCompleted() {
            // Notifies listeners and then switches the player to the finished cache file. This
            // happens when streaming is off, or when streaming with reset enabled; with no option
            // bound, nothing is switched.
            Logger.debug("BaseMediaNativeAdAsset", "[downloadVideo] $videoUrl \u4e0b\u8f7d\u5b8c\u4e86!")
            adListener?.onDownloadFinished()
            if (preloadListener != null) {
                onPreloadSuccess()
            }
            val option = mediaOption
            if (option != null && option.enablePlayWithCache && option.enableResetDataSource) {
                Logger.debug("BaseMediaNativeAdAsset", "downloadVideo onComplete, reset data source")
                targetView?.setDataSource(FileUtils2.getVideoCacheDir() + File.separator + Md5Utils2.md5(videoUrl))
            } else if (option != null && !option.enablePlayWithCache) {
                targetView?.setDataSource(FileUtils2.getVideoCacheDir() + File.separator + Md5Utils2.md5(videoUrl))
            }
            PerformanceReporter.report(adInfo.playSeq) {
                PerformanceInfo("monitor_img")
                    .setResLink(videoUrl)
                    .setCostTime(System.currentTimeMillis() - downloadStartTime)
                    .setDownBytes(contentLength)
                    .setResult(1)
                    .setResourceType(2L)
                    .setImgPos(2L)
                    .setTicket("realPartPreDownloadStrategy: 0")
            }
        }

        override fun onConnected(total: Long, isRangeSupport: Boolean, isPartialDownload: Boolean) {
            Logger.debug(
                "BaseMediaNativeAdAsset",
                "[downloadVideo-onConnected] total = $total, isRangeSupport = $isRangeSupport"
            )
            // The total is also stored on adInfo for later reports.
            contentLength = total
            adInfo.totalSize = total
            if (isPartialDownload) {
                PerformanceReporter.report(adInfo.playSeq) {
                    PerformanceInfo("download_complete")
                        .setSubAction("partial_download_start")
                        .setPosId(adInfo.posId)
                }
            }
        }

        override fun onConnecting() {
        }

        override fun onFailed(e: DownloadError) {
            // A pending preload fails through its listener only; otherwise this is a playback load
            // failure. The downloader is removed so a retry starts fresh, and subCode 1002
            // triggers resetDataSource while a download task exists.
            Logger.info(
                "BaseMediaNativeAdAsset",
                "onFailed--videoUrl:" + videoUrl + " \u4e0b\u8f7d\u5931\u8d25\uff0ce:" + e.code + "," + e.subCode + "," + e.message.orEmpty()
            )
            val listener = preloadListener
            if (listener != null) {
                listener.onPreloadFailed(e.code, e.message.orEmpty())
                preloadListener = null
            } else {
                onVideoLoadFailed(e.message.orEmpty())
                adListener?.onDownloadFailed()
            }
            adListener?.onEvent("ad_element_download_fail")
            adListener?.onEvent("ad_download_fail")
            PerformanceReporter.report(adInfo.playSeq) {
                PerformanceInfo("monitor_img")
                    .setResLink(videoUrl)
                    .setCostTime(System.currentTimeMillis() - downloadStartTime)
                    .setDownBytes(contentLength)
                    .setErrorCode(e.code)
                    .setErrorMsg(e.message.orEmpty())
                    .setResult(0)
                    .setResourceType(2L)
                    .setImgPos(2L)
            }
            AdEventReporter.report(
                "preload",
                adInfo,
                "error",
                timeCost = null, posId = null,
                ext = e.subCode.toString(),
                extraInfo = e.message.orEmpty(),
                code = e.code.toString()
            )
            DownloadManager.getInstance(appContextOrThrow()).remove(videoUrl)
            if (e.subCode == 1002) {
                if (downloadTask != null) {
                    resetDataSource()
                }
            }
        }

        override fun onPartialDownloadCompleted(downloadedSize: Long, strategy: Int, totalSize: Long) {
            // Only the first call notifies listeners. Every call updates the part size, total and
            // strategy on adInfo, which the player reports read.
            if (partialCompleteCount == 0) {
                adListener?.onDownloadFinished()
                if (preloadListener != null) {
                    onPreloadSuccess()
                }
                partialCompleteCount++
            }
            adInfo.partPreDownloadSize = downloadedSize
            adInfo.totalSize = totalSize
            adInfo.partialDownloadStrategy = strategy
            val now = System.currentTimeMillis()
            PerformanceReporter.report(adInfo.playSeq) {
                PerformanceInfo("monitor_img")
                    .setCostTime(now - downloadStartTime)
                    .setSubAction("partial_download_complete")
                    .setPosId(adInfo.posId)
                    .setDownBytes(downloadedSize)
                    .setResult(1)
                    .setResourceType(2L)
                    .setImgPos(2L)
                    .setTicket("realPartPreDownloadStrategy: $strategy")
            }
        }

        override fun onPaused() {
            adListener?.onDownloadPaused()
        }

        override fun onProgress(finished: Long, total: Long, progress: Int) {
            Logger.debug(
                "BaseMediaNativeAdAsset",
                "[downloadVideo-onProgress] finished = $finished, total = $total, progress = $progress, $videoUrl"
            )
            // Progress is shown on the target view and passed to the ad listener.
            targetView?.setVideoLoadingProgress(progress)
            adListener?.onDownloadActive(progress)
        }

        override fun onStarted() {
            Logger.debug("BaseMediaNativeAdAsset", "[downloadVideo] $videoUrl \u4e0b\u8f7d\u5f00\u59cb!")
            // Start stamp for the cost values in the completion and failure reports.
            downloadStartTime = System.currentTimeMillis()
        }
    }
}
