/*
 * Hosts a video player inside a dynamic layout as a custom container widget and lets scripts drive
 * it. onAttachStyles creates one TMEVideoViewProperty per instance. onPropertyUpdate stores each
 * incoming prop in that object and also applies it to the MediaView when one is mounted.
 * onMountView and onRefreshStyles replay every stored value through updateVideoViewProperty, so
 * props that arrive before mounting are not lost. setVideoSrc decides whether to play a complete
 * local file or the online URL. The script methods registered in onRegisterScriptApi act on
 * whatever MediaView is mounted at call time, and onUnmountView detaches the listener, releases
 * the player and cancels any download.
 */
package com.norratra.ad.dynamic.vl.widget

import android.content.Context
import android.os.SystemClock
import android.view.View
import com.tencent.tdf.core.node.custom.TDFCustomContainer
import com.tencent.tdf.expression.eval.boolValue
import com.tencent.tdf.expression.eval.stringValue
import com.tencent.vectorlayout.scripting.JavaCallback
import com.tencent.vectorlayout.scripting.ScriptValue
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.common.log.Logger
import com.norratra.ad.env.report.ActionReport
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.util.Md5Utils2
import com.norratra.ad.common.media.MediaOption
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.core.player.BaseMediaPlayer
import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.core.player.VideoView
import com.norratra.ad.core.player.thumbplayer.ThumbPlayerManager
import com.norratra.ad.download.DownloadError
import com.norratra.ad.download2.DownloadListener2
import com.norratra.ad.download2.DownloadTask
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.player.PlayResumeReason
import com.norratra.ad.player.PlayResumeReporter
import com.norratra.ad.tmead.nativead.widget.MediaView
import java.io.File
import java.util.Locale
import java.util.UUID

/**
 * Per-instance state: videoProperty caches the latest prop values, and playSeq tags the reports
 * and the player created for one view.
 */
class TMEVideoView : TDFCustomContainer() {

    companion object {
        const val TAG = "TMEVideoView"
        const val WIDGET_NAME = "video"

        // Props
        const val VIDEO_LABEL_VOLUME = "volume"
        const val VIDEO_LABEL_MUTE = "mute"
        const val VIDEO_LABEL_SRC = "src"
        const val VIDEO_LABEL_ENTRY_POS_ID = "entryposid"
        const val VIDEO_LABEL_POS_ID = "posid"
        const val VIDEO_LABEL_AUTOPLAY = "autoplay"
        const val VIDEO_LABEL_OBJECT_FIT = "objectfit"
        const val VIDEO_LABEL_LOOP = "loop"
        const val VIDEO_LABEL_MUTED = "muted"
        const val VIDEO_LABEL_SHOW_LAST_FRAME = "showlastframe"
        const val VIDEO_LABEL_PLAY_BACKGROUND = "playbackground"
        const val VIDEO_CLEAR_SURFACE = "clearSurface"
        const val VIDEO_TAG = "videotag"
        const val VIDEO_LABEL_OPACITY = "opacity"

        // Event
        const val VIDEO_EVENT_PLAY = "play"
        const val VIDEO_EVENT_PAUSE = "pause"
        const val VIDEO_EVENT_STOP = "stop"
        const val VIDEO_EVENT_ENDED = "ended"
        const val VIDEO_EVENT_TIME_UPDATE = "timeupdate"
        const val VIDEO_EVENT_ERROR = "error"
        const val VIDEO_EVENT_RENDERING_START = "renderingstart"

        const val VIDEO_METHOD_PLAY = "play"
        const val VIDEO_METHOD_PAUSE = "pause"
        const val VIDEO_METHOD_STOP = "stop"
        const val VIDEO_METHOD_REPLAY = "replay"
        const val VIDEO_METHOD_MUTE = "mute"
        const val VIDEO_METHOD_GET_CURRENT_TIME = "getCurrentTime"
        const val VIDEO_METHOD_GET_DURATION = "getDuration"
        const val VIDEO_METHOD_SEEK_TO = "seekTo"
        const val VIDEO_METHOD_GET_LAST_FRAME = "getLastFrame"

        const val VIDEO_OBJECT_FIT_FILL = "fill"
        const val VIDEO_OBJECT_FIT_CONTAIN = "contain"
        const val VIDEO_OBJECT_FIT_COVER = "cover"
        const val VIDEO_OBJECT_FIT_ORIGIN = "origin" //默认值

        // Event Params
        const val VIDEO_PARAMS_WHAT = "what"
        const val VIDEO_PARAMS_EXTRA = "extra"
        const val VIDEO_PARAMS_DURATION = "duration"
        const val VIDEO_PARAMS_POSITION = "current"

        /**
         * Lowercases the string form and accepts only "1" or "true", so "TRUE" gives true while
         * "yes", "0" or an empty value all give false.
         */
        fun toBoolean(propertyValue: Any?): Boolean {
            val volume = stringValue(propertyValue).lowercase(Locale.getDefault()).let { return@let it == "1" || it == "true" }
            return volume
        }
    }
    /**
     * Written only by the mute script method, starting as true; it is separate from
     * videoProperty.mute, which is what the props set.
     */
    var mute = true
    internal var videoProperty: TMEVideoViewProperty? = null
    private var playerProxy: BaseMediaPlayer? = null
    private var videoControllerListener: MediaControllerListener? = null
    /**
     * Cancelled on unmount and again on the background thread just before an online source is
     * handed to the view.
     */
    internal var videoCacheProxy: DownloadTask? = null
    /**
     * Filled in by DownloadListener.onConnected with the total size that the download reports.
     */
    private var videoTotalSize: Long = 0
    private var originUrl: String = "" //视频原始url
    /**
     * Set from SystemClock.elapsedRealtime immediately before every setDataSource call in
     * setVideoSrc; reportVideoPath is set alongside it to the local path or URL actually passed.
     */
    internal var prepareStartTime: Long = 0
    internal var hasReportPreparedCost = false
    internal var hasReportRenderingStart = false
    internal var reportVideoPath: String = ""

    /**
     * Replaced with a fresh random UUID on each onCreateView, so every created view gets its own
     * sequence.
     */
    internal var playSeq = ""

    // 是否是第一次视频resume
    @Volatile
    private var resumeFirst = true

    // 位置配置数据
    var config: PosConfigBean? = null

    // 错误重试次数
    private var errorRetryCount: Int? = null

    /**
     * Lazily caches the retry count on the first call, using config.weakNetRetryCount or 0 when
     * config is null. Later calls return the cached value even if config changes, and the result
     * is never null after the first call.
     */
    private fun resolveErrorRetryCount(): Int? {
        if (errorRetryCount == null) {
            errorRetryCount = config?.weakNetRetryCount ?: 0
            Logger.info(TAG, "errorRetryCount:$errorRetryCount")
        }
        return errorRetryCount
    }

    // 播放恢复原因
    private fun markPlayResume() {
        // 视频第一次resume
        PlayResumeReporter.report(
            playSeq,
            if (resumeFirst) {
                // Cleared while the argument is evaluated, so the first replay reports
                // PLAY_RESUME_FIRST and every later one reports PLAY_RESUME_LAST.
                resumeFirst = false
                // 调用方第一次调用视频resume
                PlayResumeReason.PLAY_RESUME_FIRST
            } else {
                // 调用方第n次调用视频resume
                PlayResumeReason.PLAY_RESUME_LAST
            }
        )
    }

    /**
     * Creates the property holder and controller listener only when none exists. Repeated style
     * attaches keep the existing values, while after onDestroy a fresh pair is created.
     */
    override fun onAttachStyles() {
        Logger.info(TAG, "onAttachStyles， this = $this")
        if (videoProperty == null) {
            // 一个视频对应一个实例
            videoProperty = TMEVideoViewProperty()
            videoControllerListener = VideoControllerListenerImpl(this)
        }
    }

    override fun onCreateView(context: Context): View {
        // 生成视频唯一标记
        playSeq = UUID.randomUUID().toString()
        // The position config is looked up by entryPosId, so that prop must already have been
        // delivered for the right config to load; an unset id is looked up as an empty string.
        config = PosConfigManager.getPosConfig(videoProperty?.entryPosId ?: "", false)
        Logger.debug(TAG, "onCreateView, posId = ${videoProperty?.entryPosId}, src = ${videoProperty?.src}")
        val option = MediaOption.Builder()
            .thumbnailEnabled(false)
            .canShareVideoPlayer(false)
            .autoBufferingEnable(true)
            .autoRefNetworkVideoEnable(false)
            .preloadByPlayerEnable(false)
            .autoReplayWithOnlineNetEnable(true)
            .canUseVideoPlayerSingleton(true)
            .setWeakNetRetryCount(resolveErrorRetryCount() ?: 0)
            .apply {
                // A custom player is installed only when useCustomPlayer is 1 and the media play
                // service returns a non-null proxy; otherwise the option keeps its default player.
                if (config?.useCustomPlayer == 1) {
                    val proxy = TmeAdsCore.mediaPlayService?.createPlayer(videoProperty?.src ?: "", playSeq)
                    Logger.info(TAG, "onCreateView, use custom player, proxy = $proxy")
                    if (proxy != null) {
                        setCustomMediaPlayInnerService(proxy)
                    }
                }
            }.build()
        Logger.debug(TAG, "this = $this, playSeq : $playSeq")
        // forceUseThumbPlayer uses the same condition (useCustomPlayer 0 and useThumbPlayer 1)
        // that setVideoSrc checks before passing the URL straight to the view.
        return MediaView(
            context, 3, "", true, option,
            forceUseThumbPlayer = config?.useCustomPlayer == 0 && config?.useThumbPlayer == 1,
            forceUsePcdn = config?.usePcdn == 1, playSeq = playSeq, fromDynamicWidget = true
        ).apply {
            setMediaAutoPlay(true)
            setMediaAutoPause(true)
            setRetryWhenH265Fail(false)
            // Null unless the custom player branch above installed a proxy.
            this@TMEVideoView.playerProxy = option.customMediaPlayInnerService
            // Automatic release is turned off because onUnmountView calls release itself.
            setAutoRelease(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.info(TAG, "onDestroy")
        // Clearing the property makes the next onAttachStyles build a new one instead of reusing
        // stale values.
        videoProperty = null
    }

    /**
     * The listener is attached before the props are replayed, so events raised by the replayed
     * autoplay or source reach it.
     */
    override fun onMountView(view: View) {
        Logger.debug(TAG, "onMountView")
        (view as MediaView).setMediaControllerListener(videoControllerListener)
        updateVideoViewProperty()
    }

    /**
     * Does nothing unless a MediaView is mounted. The source is set before autoplay so that play()
     * has data to start, and the remaining flags follow.
     */
    private fun updateVideoViewProperty() {
        (mountedView as? MediaView)?.let { view ->
            Logger.debug(TAG, "updateVideoViewProperty")
            view.setAttaBean(
                ActionReport("play").apply {
                    posId = videoProperty?.posId ?: ""
                    reqSeq = playSeq
                }
            )
            videoProperty?.let { property ->
                Logger.info(TAG, "setMediaMute, mute = ${property.mute}")
                view.setMediaMute(property.mute)
            }
            Logger.info(TAG, "setVolume, volume = ${videoProperty?.volume}")
            // Volume may be null here if no volume prop has arrived, and it is passed on as is.
            view.setVolume(videoProperty?.volume)
            videoProperty?.objectFit?.let {
                setScaleType(view, it)
            }
            videoProperty?.src?.let {
                setVideoSrc(it, view)
            }
            // Applied only when autoPlay has been set; when true, playback starts right after the
            // source was assigned above.
            videoProperty?.autoPlay?.let { autoPlay ->
                Logger.debug(TAG, "autoPlay:$autoPlay")
                view.setMediaAutoPlay(autoPlay)
                if (autoPlay) {
                    view.play()
                }
            }
            videoProperty?.let { view.setMediaAutoReplay(it.loop) }
            videoProperty?.let { view.setVideoShowLastFrame(it.showLastFrame) }
            videoProperty?.let { view.setMediaPlayInBackground(it.playBackground) }
            // the stored opacity is applied here
            videoProperty?.opacity?.let { opacity ->
                view.setVisibility(if (opacity) View.INVISIBLE else View.VISIBLE)
            }
        }
    }

    /**
     * Runs with a possibly null receiver: when nothing is mounted the value is still stored and
     * later applied by updateVideoViewProperty. Any exception is only logged, so one bad prop does
     * not stop later ones.
     */
    override fun onPropertyUpdate(propertyKey: String, propertyValue: Any?) {
        super.onPropertyUpdate(propertyKey, propertyValue)
        try {
            Logger.debug(TAG, "key : $propertyKey, value:$propertyValue")
            (mountedView as? MediaView).run {
                when (propertyKey) {
                    VIDEO_LABEL_VOLUME -> {
                        try {
                            // A blank value gives 0 and a non-numeric value throws into the catch,
                            // which stores 0. Results are clamped to the range 0 to 1, so "1.5"
                            // becomes 1 and "-0.2" becomes 0. The finally block applies the stored
                            // volume in every case.
                            var volume = stringValue(propertyValue).run {
                                if (isNotBlank()) {
                                    toFloat()
                                } else {
                                    0f
                                }
                            }
                            if (volume < 0f) {
                                volume = 0f
                            } else if (volume > 1f) {
                                volume = 1f
                            }
                            Logger.info(TAG, "setVolume, volume = $volume")
                            videoProperty?.volume = volume
                        } catch (e: Exception) {
                            videoProperty?.volume = 0f
                        } finally {
                            videoProperty?.let {
                                this?.setVolume(it.volume)
                            }
                        }
                    }
                    // Both prop names set the same mute state.
                    VIDEO_LABEL_MUTED,
                    VIDEO_LABEL_MUTE -> {
                        val volume = toBoolean(propertyValue)
                        videoProperty?.mute = volume
                        Logger.info(TAG, "setMediaMute, mute = $volume")
                        this?.setMediaMute(volume)
                    }
                    VIDEO_LABEL_ENTRY_POS_ID -> {
                        videoProperty?.entryPosId = stringValue(propertyValue)
                    }
                    VIDEO_LABEL_POS_ID -> {
                        videoProperty?.posId = stringValue(propertyValue)
                    }
                    VIDEO_TAG -> {
                        videoProperty?.videoTag = stringValue(propertyValue)
                    }
                    // With a mounted view this immediately starts choosing and setting a data
                    // source.
                    VIDEO_LABEL_SRC -> {
                        val src = stringValue(propertyValue)
                        videoProperty?.src = src
                        this?.let { setVideoSrc(src, it) }
                    }
                    // A true value starts playback at once, not only on the next mount.
                    VIDEO_LABEL_AUTOPLAY -> {
                        val autoPlay = toBoolean(propertyValue)
                        Logger.info(TAG, "autoPlay $autoPlay")
                        videoProperty?.autoPlay = autoPlay
                        this?.setMediaAutoPlay(autoPlay)
                        if (autoPlay && this != null) this.play()
                    }
                    VIDEO_LABEL_OBJECT_FIT -> {
                        val objectFit = stringValue(propertyValue)
                        videoProperty?.objectFit = objectFit
                        this?.let { setScaleType(it, objectFit) }
                    }
                    VIDEO_LABEL_LOOP -> {
                        val loop = toBoolean(propertyValue)
                        videoProperty?.loop = loop
                        this?.setMediaAutoReplay(loop)
                    }
                    VIDEO_LABEL_SHOW_LAST_FRAME -> {
                        val show = toBoolean(propertyValue)
                        videoProperty?.showLastFrame = show
                        this?.setVideoShowLastFrame(show)
                    }
                    VIDEO_LABEL_PLAY_BACKGROUND -> {
                        val playBackground = toBoolean(propertyValue)
                        videoProperty?.playBackground = playBackground
                        this?.setMediaPlayInBackground(playBackground)
                    }
                    VIDEO_LABEL_OPACITY -> {
                        // Parsed with boolValue rather than toBoolean. True hides the view as
                        // INVISIBLE, which keeps its layout space.
                        val opacity = boolValue(propertyValue)
                        videoProperty?.opacity = opacity
                        this?.setVisibility(if (opacity) View.INVISIBLE else View.VISIBLE)
                    }
                    // Only stored here; it is read when the view is unmounted.
                    VIDEO_CLEAR_SURFACE -> {
                        videoProperty?.clearSurface = toBoolean(propertyValue)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error(TAG, e.message.toString())
        }
    }

    /**
     * Order matters: the surface is cleared first if requested, then the listener is removed so
     * release triggers no callbacks, then the player is released and any download cancelled. The
     * cast throws if the view is not a MediaView.
     */
    override fun onUnmountView(view: View) {
        Logger.debug(TAG, "onUnmountView")
        val media = (view as MediaView)
        if (videoProperty != null) {
            videoProperty?.run {
                if (clearSurface) {
                    media.videoView.clearSurfaceNow()
                }
            }
        }
        media.setMediaControllerListener(null)
        //销毁播放器资源
        media.release()
        videoCacheProxy?.cancel()
        super.onUnmountView(view)
    }

    override fun onRefreshStyles() {
        super.onRefreshStyles()
        updateVideoViewProperty()
        Logger.debug(TAG, "onRefreshStyles")
    }

    /**
     * Maps contain to CENTER_INSIDE, cover to CROP and fill to CENTER_CROP; "origin" and any
     * unknown value fall to DEFAULT.
     */
    private fun setScaleType(view: MediaView?, objectFit: String) {
        val scaleType = when (objectFit) {
            VIDEO_OBJECT_FIT_CONTAIN -> VideoView.ScaleType.CENTER_INSIDE
            VIDEO_OBJECT_FIT_COVER -> VideoView.ScaleType.CROP
            VIDEO_OBJECT_FIT_FILL -> VideoView.ScaleType.CENTER_CROP
            else -> VideoView.ScaleType.DEFAULT
        }
        view?.setScaleType(scaleType)
    }

    /**
     * Picks a source for the view and records reportVideoPath and prepareStartTime on every path
     * that sets one.
     */
    private fun setVideoSrc(src: String, view: MediaView) {
        // The operation file path is tried first; if no file is there, the cache location is the
        // cache dir plus the MD5 of src.
        var videoPath = FileUtils2.getOperationFilePath(src)
        if (!FileUtils2.isFileExists(videoPath))
            videoPath = FileUtils2.getVideoCacheDir() + File.separator + Md5Utils2.md5(src)

        Logger.info(TAG, "videoTag = ${videoProperty?.videoTag}, src = $src, videoPath = $videoPath")
        // 没有缓存或者缓存未下载完成都在线加载
        if (!FileUtils2.isFileExists(videoPath) || !FileUtils2.isCompleteFileName(videoPath)) {
            Logger.info(TAG, "start play video online")
            view.setOriginUrl(src)
            originUrl = src
            PlayResumeReporter.report(playSeq, PlayResumeReason.BIND_GET_URL)
            // With no config both shortcuts are skipped and the background path below is used.
            config?.let { config ->
                if (config.useCustomPlayer == 1 && TmeAdsCore.mediaPlayService != null) {
                    Logger.info(TAG, "use client player, return origin url")
                    reportVideoPath = src
                    prepareStartTime = SystemClock.elapsedRealtime()
                    view.setDataSource(src)
                    return
                }

                // Thumb player is used only when it is also available; otherwise control falls
                // through to the background path.
                if (config.useCustomPlayer == 0 && config.useThumbPlayer == 1) {
                    if (ThumbPlayerManager.thumbPlayerAvailable) {
                        Logger.info(TAG, "use thumb player, return origin url")
                        reportVideoPath = src
                        prepareStartTime = SystemClock.elapsedRealtime()
                        view.setDataSource(src)
                        return
                    }
                }
            }
            // Runs on the URGENT executor, so the data source is set later on another thread after
            // any earlier download is cancelled.
            ExecutorUtils.execute2(ExecutorType.URGENT) {
                videoCacheProxy?.cancel()
                reportVideoPath = src
                prepareStartTime = SystemClock.elapsedRealtime()
                view.setDataSource(src)
            }
        } // 该视频资源已缓存
        else {
            // Complete local file: the resume reason is URL_LOCAL and the local path is played
            // directly.
            PlayResumeReporter.report(playSeq, PlayResumeReason.URL_LOCAL)
            reportVideoPath = videoPath
            prepareStartTime = SystemClock.elapsedRealtime()
            view.setDataSource(videoPath)
        }
    }

    override fun onRegisterScriptApi() {
        super.onRegisterScriptApi()
        registerScriptApi(
            VIDEO_METHOD_GET_CURRENT_TIME,
            object : JavaCallback {
                override fun invoke(thisObj: ScriptValue, args: ScriptValue): Any? {
                    val view = mountedView as? MediaView
                    // Returns null when no MediaView is mounted.
                    return view?.currentPosition
                }
            }
        )

        registerScriptApi(
            VIDEO_METHOD_GET_DURATION,
            object : JavaCallback {
                override fun invoke(thisObj: ScriptValue, args: ScriptValue): Any? {
                    val view = mountedView as? MediaView
                    return view?.duration
                }
            }
        )
        registerScriptApi(
            VIDEO_METHOD_SEEK_TO,
            object : JavaCallback {
                override fun invoke(thisObj: ScriptValue, args: ScriptValue): Any? {
                    val view = mountedView as? MediaView
                    // The position is read as an integer from the first script argument.
                    val progress = args.getInteger(0)
                    view?.seekTo(progress)
                    // As in the other control methods, Unit tells the script a view was mounted
                    // and null tells it none was.
                    return view?.run { Unit }
                }
            }
        )

        registerScriptApi(
            VIDEO_METHOD_PLAY,
            object : JavaCallback {
                override fun invoke(thisObj: ScriptValue, args: ScriptValue): Any? {
                    Logger.info(TAG, "play, videoTag = ${videoProperty?.videoTag}")
                    val view = mountedView as? MediaView
                    // An optional boolean first argument is forwarded to pausedByDeveloper before
                    // playing.
                    if (args.length() > 0) {
                        val backgroundPlay = args.getBoolean(0)
                        view?.pausedByDeveloper(backgroundPlay)
                    }
                    return view?.run {
                        play()
                        Unit
                    }
                }
            }
        )

        registerScriptApi(
            VIDEO_METHOD_PAUSE,
            object : JavaCallback {
                override fun invoke(thisObj: ScriptValue, args: ScriptValue): Any? {
                    Logger.info(TAG, "pause, videoTag = ${videoProperty?.videoTag}")
                    val view = mountedView as? MediaView
                    // Without an argument pause passes true to pausedByDeveloper.
                    if (args.length() > 0) {
                        val backgroundPlay = args.getBoolean(0)
                        view?.pausedByDeveloper(backgroundPlay)
                    } else {
                        view?.pausedByDeveloper(true)
                    }
                    return view?.run {
                        pausePlay()
                        Unit
                    }
                }
            }
        )

        registerScriptApi(
            VIDEO_METHOD_STOP,
            object : JavaCallback {
                override fun invoke(thisObj: ScriptValue, args: ScriptValue): Any? {
                    val view = mountedView as? MediaView
                    return view?.run {
                        stopPlay()
                        Unit
                    }
                }
            }
        )

        registerScriptApi(
            VIDEO_METHOD_REPLAY,
            object : JavaCallback {
                override fun invoke(thisObj: ScriptValue, args: ScriptValue): Any? {
                    val view = mountedView as? MediaView
                    return view?.run {
                        // The resume reason is reported before resume so the first replay is
                        // tagged as first.
                        markPlayResume()
                        resume()
                        Unit
                    }
                }
            }
        )

        registerScriptApi(
            VIDEO_METHOD_MUTE,
            object : JavaCallback {
                override fun invoke(thisObj: ScriptValue, args: ScriptValue): Any? {
                    val view = mountedView as? MediaView
                    // The first argument is the mute flag and the optional second one sets audio
                    // focus; the mute field is updated even when no view is mounted.
                    val what = args[0]
                    if (args.length() > 1) {
                        val audioFocus = args.getBoolean(1)
                        view?.setPlayWithAudioFocus(audioFocus)
                        Logger.debug(TAG, "audioFocus : $audioFocus")
                    }
                    Logger.debug(TAG, "mute : $what, view = $view")
                    mute = boolValue(what)
                    return view?.run {
                        setMediaMute(this@TMEVideoView.mute)
                        Unit
                    }
                }
            }
        )

        // The callback receives this widget instance.
        registerScriptApi(
            VIDEO_METHOD_GET_LAST_FRAME,
            LastFrameCallback(this@TMEVideoView)
        )
    }

    /**
     * Only onConnected does anything, storing the reported total size in the outer widget; every
     * other callback is empty.
     */
    inner class DownloadListener : DownloadListener2 {
        override fun onConnecting() {
        }

        override fun onConnected(total: Long, isRangeSupport: Boolean, isPartialDownload: Boolean) {
            videoTotalSize = total
        }

        override fun onStarted() {
        }

        override fun onProgress(finished: Long, total: Long, progress: Int) {
        }

        override fun onPartialDownloadCompleted(finished: Long, realPartPreDownloadStrategy: Int, totalSize: Long) {
        }

        override fun onPaused() {
        }

        override fun onCanceled() {
        }

        override fun onCompleted() {
        }

        override fun onFailed(error: DownloadError?) {
        }
    }
}
