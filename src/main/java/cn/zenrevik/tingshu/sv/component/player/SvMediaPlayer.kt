package cn.zenrevik.tingshu.sv.component.player

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.view.TextureView
import app.media.player.MediaHolder
import app.media.player.buildPlayUrl
import app.media.player.toFlagName
import app.media.player.toPlayerState
import app.player.PlayProxy
import app.player.callback.BufferingListener
import app.player.callback.ErrorListener
import app.player.callback.FirstFrameListener
import app.player.callback.PlaybackListener
import app.player.callback.PlayerStateObserver
import app.prefs.hashCodeString
import cn.zenrevik.tingshu.sv.common.player.cache.PlayerCacheManager
import cn.zenrevik.tingshu.sv.component.player.proxy.SvDownloaderListenerProxy
import cn.zenrevik.tingshu.sv.component.service.report.ReportService
import com.google.android.exoplayer2.PlaybackException
import com.tencent.component.utils.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import play.report.BaseMediaReportData
import trace.source.TraceSource
import java.lang.ref.WeakReference

/**
 * The short video / audio player: one ExoPlayer (through [PlayProxy]) that plays the media of the
 * [MediaHolder] bound to it, on the holder's display view. The media goes through the player's disk
 * cache under the source's cache key; once the cache holds the whole media, [SvDownloaderListenerProxy]
 * keeps it in the played-media cache.
 *
 * The engine's state is kept in the codes [toPlayerState] reads (1 idle, 2 buffering, 3 ready,
 * 4 ended); what the holder and its page see is [playType], one flag of 1 idle, 2 preparing,
 * 4 prepared, 8 started, 16 paused, 32 complete, 64 stopped, 128 error. Callbacks reach the holder
 * on [scope], and so do the engine's, which come on its own threads. While it plays,
 * [playingChangedCallback] gets (hashCode, true) so that the manager
 * counts the play time, and (hashCode, false) when it stops.
 */
class SvMediaPlayer(
    private val scope: CoroutineScope,
    context: Context,
    private val traceSource: TraceSource,
    private val audioFocusListener: AudioManager.OnAudioFocusChangeListener,
    private val mPlayingChangedCallback: (Int, Boolean) -> Unit,
) {

    /**
     * What the player's owner asked for last; the engine follows it when it is ready.
     */
    enum class ExpectantState {
        IdleState,
        ReadyState,
        PlayingState,
        PausedState
    }

    /**
     * Turns the engine's state into the holder's play flag and remembers whether the page was told
     * that the media is ready.
     */
    inner class ActualStateListener {
        private var readyNotified = false

        fun isReadyNotified(): Boolean = readyNotified

        fun setReadyNotified(notified: Boolean) {
            readyNotified = notified
        }

        fun refreshState() {
            val flag = if (errorCode != 0) {
                STATE_ERROR
            } else {
                when (toPlayerState(playbackState, expectantState == ExpectantState.PlayingState)) {
                    SvMediaPlayerState.IDLE -> if (preparing) STATE_PREPARING else STATE_IDLE
                    SvMediaPlayerState.BUFFERING -> if (isPrepared) playType else STATE_PREPARING
                    SvMediaPlayerState.READY -> if (expectantState == ExpectantState.PausedState) STATE_PAUSED else STATE_PREPARED
                    SvMediaPlayerState.PLAYING -> STATE_STARTED
                    SvMediaPlayerState.ENDED -> STATE_COMPLETE
                }
            }
            if (flag != playType) {
                LogUtil.g(TAG, "[$name] state ${toFlagName(playType)} -> ${toFlagName(flag)}")
                playType = flag
                notifyPlayerState(flag)
            }
        }
    }

    val name: String = "P_${hashCodeString()}"

    private val appContext = context.applicationContext
    private val audioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
    private val downloaderListener = SvDownloaderListenerProxy(scope, WeakReference(this))
    private val stateListener = ActualStateListener()

    var holderRef: WeakReference<MediaHolder> = WeakReference(null)
        private set
    var textureViewRef: WeakReference<TextureView>? = null
        private set

    private var engine: PlayProxy? = null
    private var expectantState = ExpectantState.IdleState
    private var playbackState = 1
    private var preparing = false
    internal var errorCode = 0
        private set
    internal var errorExtra = 0
        private set
    private var retried = false
    private var destroyed = false
    private var progressJob: Job? = null
    private var leftVolume = 1f
    private var rightVolume = 1f
    private var mute = false
    private var appliedSpeed = 1f
    private var playTime = 0L
    private var reportData: BaseMediaReportData? = null

    var playType: Int = STATE_IDLE
        private set
    var isPrepared: Boolean = false
        private set
    var isPlaying: Boolean = false
        private set
    var speed: Float = 1f
        private set
    var videoWidth: Int = 0
        private set
    var videoHeight: Int = 0
        private set

    /** The media's length in ms, 0 until it is prepared. */
    val duration: Int
        get() = if (isPrepared) engine?.getDuration() ?: 0 else 0

    /** The position in ms, 0 until it is prepared. */
    val currentPosition: Int
        get() = if (isPrepared) engine?.getCurrentPosition() ?: 0 else 0

    fun playingChangedCallback(): (Int, Boolean) -> Unit = mPlayingChangedCallback

    fun currentHolder(): MediaHolder? = holderRef.get()

    /** The play report of the media in hand (its download's size and connect time), null before it is prepared. */
    fun getReportData(): BaseMediaReportData? = reportData

    /** Whether the media plays through the encrypted cache source (its URL says `hasEncrypt=1`). */
    fun isCacheSourceEnabled(): Boolean = holderRef.get()?.mediaParams?.currentSource()?.isEncrypted ?: false

    /** The downloader took 300 ms or more to connect. */
    fun onDownloadSlow() {
        LogUtil.l(TAG, "[$name] onDownloadSlow")
    }

    /**
     * Takes the holder's media: a different holder first drops the previous one's media.
     */
    fun bindHolder(holder: MediaHolder) {
        val old = holderRef.get()
        if (old === holder) {
            return
        }
        if (old != null) {
            releaseMedia()
            old.releasePlayer(this)
        }
        holderRef = WeakReference(holder)
        holder.bindPlayer(this)
    }

    fun prepare() {
        if (expectantState == ExpectantState.IdleState) {
            setExpectantState(ExpectantState.ReadyState)
        }
        if (isPrepared || preparing || destroyed) {
            return
        }
        val holder = holderRef.get() ?: return
        val source = holder.mediaParams.currentSource()
        if (source == null) {
            LogUtil.b(TAG, "[$name] prepare: no source for ${holder.tag}")
            return
        }
        val url = source.buildPlayUrl(null)
        // A media that the played-media cache keeps whole plays from its file.
        val playPath = PlayerCacheManager.getCacheInfo(source.cacheKey, source.isEncrypted, scope)?.path ?: url
        val player = obtainEngine()
        try {
            // The cache's listener and key, and the encrypted flag, are read as the source is set.
            player.setHasEncrypted(source.isEncrypted)
            player.setDownloadListener(downloaderListener)
            player.setCacheKey(source.cacheKey.orEmpty().ifEmpty { url })
            player.setDataSourcePath(playPath)
            player.setLoopOne(holder.isLooping())
            preparing = true
            errorCode = 0
            reportData = BaseMediaReportData(albumId = holder.mediaParams.getAlbumId(), videoId = holder.mediaParams.getVideoId())
            setPlaybackState(2)
            player.prepare()
            LogUtil.g(TAG, "[$name] prepare: $playPath")
        } catch (e: Exception) {
            LogUtil.c(TAG, "[$name] prepare failed: $playPath", e)
            preparing = false
            onEngineError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO)
        }
    }

    fun start() {
        if (destroyed) {
            return
        }
        setExpectantState(ExpectantState.PlayingState)
        @Suppress("DEPRECATION")
        audioManager?.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        val player = engine
        if (isPrepared && player != null) {
            player.start()
            applySpeed()
            setPlaybackState(3)
            setPlaying(true)
        } else {
            prepare()
        }
    }

    fun pause() {
        if (expectantState == ExpectantState.PlayingState) {
            setExpectantState(ExpectantState.PausedState)
        }
        if (isPlaying) {
            engine?.pause()
            setPlaying(false)
        }
        stateListener.refreshState()
    }

    /** The manager no longer shows this player: it stops playing and its display is hidden. */
    fun deactivate() {
        pause()
        setExpectantState(ExpectantState.IdleState)
    }

    /** Drops the media and the holder; the player can take another holder afterwards. */
    fun reset() {
        setExpectantState(ExpectantState.IdleState)
        releaseMedia()
        hideTexture()
        holderRef.get()?.releasePlayer(this)
        holderRef = WeakReference(null)
    }

    fun destroy() {
        reset()
        engine?.release()
        engine = null
        @Suppress("DEPRECATION")
        audioManager?.abandonAudioFocus(audioFocusListener)
        destroyed = true
    }

    fun seekTo(position: Int) {
        if (isPrepared) {
            engine?.seekTo(position)
        }
    }

    fun setSpeed(speed: Float) {
        this.speed = speed
        if (isPlaying) {
            applySpeed()
        }
    }

    fun setVolume(left: Float, right: Float) {
        leftVolume = left
        rightVolume = right
        applyVolume()
    }

    fun setMute(enable: Boolean) {
        mute = enable
        applyVolume()
    }

    fun setLooping(looping: Boolean) {
        engine?.setLoopOne(looping)
    }

    fun setTextureView(textureView: TextureView) {
        if (textureViewRef?.get() === textureView) {
            return
        }
        textureViewRef = WeakReference(textureView)
        engine?.setTextureView(textureView)
    }

    /** Adds time (ms) the manager counted while this player played. */
    fun addPlayTime(duration: Long) {
        playTime += duration
    }

    /** Reports seconds played since the last report, with the media's length in seconds. */
    fun reportPlayTime(playSeconds: Long, durationSeconds: Long) {
        val params = holderRef.get()?.mediaParams
        LogUtil.g(TAG, "[$name] reportPlayTime: play=$playSeconds, duration=$durationSeconds, total=$playTime")
        if (playSeconds <= 0) {
            return
        }
        ReportService.getService().report(
            "sv_media_play_time",
            mapOf(
                "play_time" to playSeconds.toString(),
                "duration" to durationSeconds.toString(),
                "album_id" to (params?.getAlbumId() ?: 0L).toString(),
                "video_id" to (params?.getVideoId() ?: 0L).toString(),
                "page_id" to traceSource.pageId,
                "from_page" to traceSource.fromPage
            )
        )
    }

    private fun obtainEngine(): PlayProxy {
        engine?.let { return it }
        val player = PlayProxy(2, appContext, appContext.cacheDir.path, false)
        player.setPreparedListener { scope.launch { onEnginePrepared() } }
        player.setInfoListener(object : PlaybackListener {
            override fun onStateChanged(playbackState: Int) {
                scope.launch {
                    if (playbackState == 4) {
                        setPlaybackState(4)
                        setPlaying(false)
                    } else if (isPrepared && playbackState != 1) {
                        setPlaybackState(playbackState)
                    }
                }
            }

            override fun onPlayingChanged(isPlaying: Boolean) {}
        })
        player.setErrorListener(object : ErrorListener {
            override fun handleError(vararg message: Any?): Boolean {
                val code = (message.firstOrNull() as? PlaybackException)?.errorCode ?: MediaPlayer.MEDIA_ERROR_UNKNOWN
                scope.launch { onEngineError(code, MediaPlayer.MEDIA_ERROR_IO) }
                return true
            }
        })
        player.setPlayerCallback(object : FirstFrameListener {
            override fun onRenderedFirstFrame() {
                scope.launch {
                    showTexture(this@SvMediaPlayer, name)
                    notifyFirstFrameRendered()
                }
            }
        })
        player.setReleaseListener(object : PlayerStateObserver {
            override fun onPlayStateChanged(state: Int) {}

            override fun onProgress(playTime: Int, duration: Int) {}

            override fun onProgressTick(playTime: Int, duration: Int) {}

            override fun onVideoSize(width: Int, height: Int) {
                scope.launch {
                    videoWidth = width
                    videoHeight = height
                    notifyVideoSizeChanged(width, height)
                }
            }
        })
        player.setEventListener(object : BufferingListener {
            override fun onBufferingUpdate(percent: Int) {
                scope.launch {
                    val total = duration
                    notifySmallPlayProgress(total * percent / 100, total)
                }
            }
        })
        player.buildPlayer(false)
        textureViewRef?.get()?.let { player.setTextureView(it) }
        engine = player
        return player
    }

    private fun onEnginePrepared() {
        preparing = false
        isPrepared = true
        applyVolume()
        LogUtil.g(TAG, "[$name] prepared, duration=$duration")
        setPlaybackState(3)
        if (expectantState == ExpectantState.PlayingState) {
            start()
        }
    }

    private fun onEngineError(what: Int, extra: Int) {
        LogUtil.b(TAG, "[$name] error what=$what, extra=$extra")
        // The engine tells a failed load and then the playback's failure: one error in hand is enough.
        if (errorCode != 0) {
            return
        }
        val holder = holderRef.get()
        preparing = false
        isPrepared = false
        errorCode = if (what != 0) what else MediaPlayer.MEDIA_ERROR_UNKNOWN
        errorExtra = extra
        setPlaying(false)
        setPlaybackState(1)
        val params = holder?.mediaParams ?: return
        // One retry per media: the failing source's cache is dropped and the next format (or a
        // fresh play URL) is tried; a second failure reaches the page.
        if (!retried) {
            retried = true
            scope.launch {
                params.cacheCurrentSource()
                if (params.updateDatasource(true, false) && holderRef.get() === holder) {
                    errorCode = 0
                    engine?.stop()
                    prepare()
                } else if (holderRef.get() === holder) {
                    notifyError(this@SvMediaPlayer)
                }
            }
        } else {
            notifyError(this)
        }
    }

    private fun releaseMedia() {
        engine?.stop()
        isPrepared = false
        preparing = false
        errorCode = 0
        retried = false
        videoWidth = 0
        videoHeight = 0
        reportData = null
        setPlaying(false)
        setPlaybackState(1)
    }

    private fun setExpectantState(state: ExpectantState) {
        if (expectantState != state) {
            expectantState = state
            applyExpectantState(state)
        }
    }

    private fun setPlaybackState(state: Int) {
        playbackState = state
        scope.launch {
            notifyPlaybackStateChanged(state, stateListener, this@SvMediaPlayer)
        }
    }

    private fun setPlaying(playing: Boolean) {
        if (isPlaying == playing) {
            return
        }
        isPlaying = playing
        scope.launch {
            notifyIsPlayingChanged(this@SvMediaPlayer, playing, stateListener)
        }
        progressJob?.cancel()
        progressJob = if (playing) {
            scope.launch {
                while (isPlaying) {
                    notifyPlayProgress(this@SvMediaPlayer, currentPosition, duration)
                    delay(PROGRESS_INTERVAL_MS)
                }
            }
        } else {
            null
        }
    }

    private fun applyVolume() {
        if (mute) {
            engine?.setVolume(0f, 0f)
        } else {
            engine?.setVolume(leftVolume, rightVolume)
        }
    }

    // The engine keeps its speed from one media to the next, so only a speed other than the one in
    // force is passed on.
    private fun applySpeed() {
        val player = engine ?: return
        if (speed > 0f && speed != appliedSpeed) {
            player.setSpeed(speed)
            appliedSpeed = speed
        }
    }

    override fun toString(): String = "SvMediaPlayer($name, ${toFlagName(playType)})"

    companion object {
        private const val TAG = "SvMediaPlayer"
        private const val PROGRESS_INTERVAL_MS = 500L

        const val STATE_IDLE = 1
        const val STATE_PREPARING = 2
        const val STATE_PREPARED = 4
        const val STATE_STARTED = 8
        const val STATE_PAUSED = 16
        const val STATE_COMPLETE = 32
        const val STATE_ERROR = 128
    }
}
