package cn.zenrevik.tingshu.sv.component.player

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.view.Surface
import android.view.TextureView
import app.media.player.MediaHolder
import app.media.player.buildPlayUrl
import app.media.player.toFlagName
import app.media.player.toPlayerState
import app.prefs.hashCodeString
import cn.zenrevik.tingshu.sv.component.service.report.ReportService
import com.tencent.component.utils.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import play.report.BaseMediaReportData
import trace.source.TraceSource
import java.lang.ref.WeakReference

/**
 * The short video / audio player: one platform [MediaPlayer] that plays the media of the
 * [MediaHolder] bound to it, on the holder's display view.
 *
 * The engine's state is kept in the codes [toPlayerState] reads (1 idle, 2 buffering, 3 ready,
 * 4 ended); what the holder and its page see is [playType], one flag of 1 idle, 2 preparing,
 * 4 prepared, 8 started, 16 paused, 32 complete, 64 stopped, 128 error. Callbacks reach the holder
 * on [scope]. While it plays, [playingChangedCallback] gets (hashCode, true) so that the manager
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

    private val audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
    private val stateListener = ActualStateListener()

    var holderRef: WeakReference<MediaHolder> = WeakReference(null)
        private set
    var textureViewRef: WeakReference<TextureView>? = null
        private set

    private var mediaPlayer: MediaPlayer? = null
    private var surface: Surface? = null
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
        get() = if (isPrepared) mediaPlayer?.duration ?: 0 else 0

    /** The position in ms, 0 until it is prepared. */
    val currentPosition: Int
        get() = if (isPrepared) mediaPlayer?.currentPosition ?: 0 else 0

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
        val player = obtainMediaPlayer()
        try {
            player.reset()
            player.setDataSource(url)
            player.isLooping = holder.isLooping()
            preparing = true
            errorCode = 0
            reportData = BaseMediaReportData(albumId = holder.mediaParams.getAlbumId(), videoId = holder.mediaParams.getVideoId())
            setPlaybackState(2)
            player.prepareAsync()
            LogUtil.g(TAG, "[$name] prepare: $url")
        } catch (e: Exception) {
            LogUtil.c(TAG, "[$name] prepare failed: $url", e)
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
        val player = mediaPlayer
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
            mediaPlayer?.pause()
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
        mediaPlayer?.release()
        mediaPlayer = null
        surface?.release()
        surface = null
        @Suppress("DEPRECATION")
        audioManager?.abandonAudioFocus(audioFocusListener)
        destroyed = true
    }

    fun seekTo(position: Int) {
        if (isPrepared) {
            mediaPlayer?.seekTo(position)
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
        mediaPlayer?.isLooping = looping
    }

    fun setTextureView(textureView: TextureView) {
        if (textureViewRef?.get() === textureView) {
            return
        }
        textureViewRef = WeakReference(textureView)
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
                attachSurface(texture)
            }

            override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

            override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
                mediaPlayer?.setSurface(null)
                surface?.release()
                surface = null
                return true
            }

            override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
        }
        textureView.surfaceTexture?.let { attachSurface(it) }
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

    private fun attachSurface(texture: SurfaceTexture) {
        surface?.release()
        val newSurface = Surface(texture)
        surface = newSurface
        mediaPlayer?.setSurface(newSurface)
    }

    private fun obtainMediaPlayer(): MediaPlayer {
        mediaPlayer?.let { return it }
        val player = MediaPlayer()
        player.setOnPreparedListener { onEnginePrepared() }
        player.setOnCompletionListener {
            setPlaybackState(4)
            setPlaying(false)
        }
        player.setOnErrorListener { _, what, extra ->
            onEngineError(what, extra)
            true
        }
        player.setOnInfoListener { _, what, _ ->
            when (what) {
                MediaPlayer.MEDIA_INFO_BUFFERING_START -> setPlaybackState(2)
                MediaPlayer.MEDIA_INFO_BUFFERING_END -> setPlaybackState(3)
                MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                    showTexture(this, name)
                    notifyFirstFrameRendered()
                }
            }
            false
        }
        player.setOnVideoSizeChangedListener { _, width, height ->
            videoWidth = width
            videoHeight = height
            notifyVideoSizeChanged(width, height)
        }
        player.setOnBufferingUpdateListener { _, percent ->
            val total = duration
            notifySmallPlayProgress(total * percent / 100, total)
        }
        surface?.let { player.setSurface(it) }
        mediaPlayer = player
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
                    mediaPlayer?.reset()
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
        mediaPlayer?.reset()
        isPrepared = false
        preparing = false
        errorCode = 0
        retried = false
        videoWidth = 0
        videoHeight = 0
        appliedSpeed = 1f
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
            mediaPlayer?.setVolume(0f, 0f)
        } else {
            mediaPlayer?.setVolume(leftVolume, rightVolume)
        }
    }

    // A fresh media plays at 1x, so only a speed other than the one in force is passed on.
    private fun applySpeed() {
        val player = mediaPlayer ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && speed > 0f && speed != appliedSpeed) {
            try {
                player.playbackParams = player.playbackParams.setSpeed(speed)
                appliedSpeed = speed
            } catch (e: IllegalStateException) {
                LogUtil.b(TAG, "[$name] setSpeed($speed) failed: ${e.message}")
            }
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
