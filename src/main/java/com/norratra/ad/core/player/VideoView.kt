package com.norratra.ad.core.player

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import com.norratra.ad.common.performance.PerformanceReporter
import com.norratra.ad.integration.MediaPlayerFactory
import com.norratra.ad.log.Logger2
import com.norratra.ad.player.PlayerController
import com.norratra.ad.player.PositionUpdateTask
import com.norratra.ad.player.ProgressUpdateTask
import com.norratra.ad.player.ReinitListener
import com.norratra.ad.player.RestorePlayerInfo
import com.norratra.ad.player.StateUpdateTask
import com.norratra.ad.util.NetworkUtils
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The surface an ad video is drawn on: a texture view inside this frame, sized to the video by
 * the scale type, with the player that draws on it. Given a source of its own
 * ([setDataSourceWithOptions]) it is also the player's controller ([PlayerController]): it plays
 * through [MediaPlayerFactory]'s player, tells its [PlayerStateListener] the state and progress,
 * and sets the player up again after an error ([ReinitListener]) at the position it had reached.
 */
open class VideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), TextureView.SurfaceTextureListener, PlayerController {

    /** Hears the controlled player: its state (the STATE_ numbers) and progress (ms). */
    interface PlayerStateListener {
        fun onStateChanged(state: Int)

        fun onProgressUpdate(position: Int, duration: Int)
    }

    /** Whether the player plays without sound; the position, progress and state tasks apply it. */
    @JvmField
    var muted = false

    /** The log tag of this view's player. */
    @JvmField
    val tag = TAG

    /** Set while a reinit waits for the network to come back. */
    @JvmField
    val networkPending = AtomicBoolean(false)

    /** How many more times the player is set up again after an error. */
    @JvmField
    var reinitCount = MAX_REINIT_COUNT

    private val mainHandler = Handler(Looper.getMainLooper())
    private val reinitListener = ReinitListener(this)
    private var stateListener: PlayerStateListener? = null
    private var videoPath: String? = null
    private var useThumbPlayer = false
    private var usePcdn = false
    private var videoState = STATE_IDLE
    private var prepared = false
    private var playWhenPrepared = false
    private var startPosition = 0

    private val progressTask = object : Runnable {
        override fun run() {
            val p = player ?: return
            if (videoState == STATE_PLAYING) {
                stateListener?.onProgressUpdate(p.currentPosition, p.duration)
                mainHandler.post(ProgressUpdateTask(this@VideoView))
                mainHandler.postDelayed(this, PROGRESS_INTERVAL)
            }
        }
    }

    /**
     * DEFAULT: the video's own size (shrunk to fit); CENTER_INSIDE: scaled to fit inside;
     * CENTER_CROP: scaled to fill, cut at the edges; CROP: stretched to fill.
     */
    enum class ScaleType { DEFAULT, CENTER_INSIDE, CENTER_CROP, CROP }

    private val textureView = TextureView(context)
    private var surface: Surface? = null
    private var videoWidth = 0
    private var videoHeight = 0

    var player: BaseMediaPlayer? = null
        private set

    /** The ad play's sequence, which the play's reports carry. */
    private var playSeq: String? = null

    fun setPlaySeq(seq: String?) {
        playSeq = seq
    }

    var scaleType: ScaleType = ScaleType.DEFAULT
        set(value) {
            field = value
            requestLayout()
        }

    init {
        textureView.surfaceTextureListener = this
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
    }

    /** Binds the player this view draws; the surface goes to it as soon as it exists. */
    fun attachPlayer(mediaPlayer: BaseMediaPlayer?) {
        player = mediaPlayer
        surface?.let { mediaPlayer?.setSurface(it) }
        textureView.visibility = VISIBLE
    }

    fun onVideoSizeChanged(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
        requestLayout()
    }

    /** The frame on screen now (null before one is drawn). */
    fun getBitmap(): Bitmap? = if (textureView.isAvailable) textureView.bitmap else null

    /** Hides the last drawn frame at once (it shows again with the next playback). */
    fun clearSurfaceNow() {
        textureView.visibility = INVISIBLE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val viewW = measuredWidth
        val viewH = measuredHeight
        if (videoWidth <= 0 || videoHeight <= 0 || viewW <= 0 || viewH <= 0) return
        val fit = minOf(viewW.toFloat() / videoWidth, viewH.toFloat() / videoHeight)
        val fill = maxOf(viewW.toFloat() / videoWidth, viewH.toFloat() / videoHeight)
        val (w, h) = when (scaleType) {
            ScaleType.CROP -> viewW to viewH
            ScaleType.CENTER_CROP -> (videoWidth * fill).toInt() to (videoHeight * fill).toInt()
            ScaleType.CENTER_INSIDE -> (videoWidth * fit).toInt() to (videoHeight * fit).toInt()
            ScaleType.DEFAULT -> if (fit < 1f) (videoWidth * fit).toInt() to (videoHeight * fit).toInt() else videoWidth to videoHeight
        }
        textureView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY))
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        val newSurface = Surface(texture)
        surface = newSurface
        player?.setSurface(newSurface)
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        Logger2.debug(TAG, "surface destroyed")
        surface?.release()
        surface = null
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}

    /** The controlled source: [videoPath] played from the start on a new player. */
    fun setDataSourceWithOptions(useThumbPlayer: Boolean, usePcdn: Boolean, videoPath: String) {
        releasePlayer()
        this.videoPath = videoPath
        this.useThumbPlayer = useThumbPlayer
        this.usePcdn = usePcdn
        reinitCount = MAX_REINIT_COUNT
        networkPending.set(false)
        startPosition = 0
        openPlayer()
    }

    fun getVideoPath(): String? = videoPath

    private fun openPlayer() {
        val path = videoPath ?: return
        val p = MediaPlayerFactory.createMediaPlayer(useThumbPlayer, usePcdn)
        prepared = false
        p.setOnPreparedListener(object : BaseMediaPlayer.OnPreparedListener {
            override fun onPrepared(player: BaseMediaPlayer) {
                prepared = true
                if (startPosition > 0) {
                    player.seekTo(startPosition)
                    startPosition = 0
                    mainHandler.post(PositionUpdateTask(this@VideoView))
                }
                setState(STATE_PREPARED)
                if (playWhenPrepared) startPlayer()
            }
        })
        p.setOnCompletionListener(object : BaseMediaPlayer.OnCompletionListener {
            override fun onCompletion(player: BaseMediaPlayer) {
                mainHandler.removeCallbacks(progressTask)
                stateListener?.onProgressUpdate(player.duration, player.duration)
                setState(STATE_COMPLETED)
            }
        })
        p.setOnErrorListener(reinitListener)
        p.setOnVideoSizeChangedListener(object : BaseMediaPlayer.OnVideoSizeChangedListener {
            override fun onVideoSizeChanged(width: Int, height: Int) = this@VideoView.onVideoSizeChanged(width, height)
        })
        attachPlayer(p)
        try {
            p.setDataSource(path)
            p.prepareAsync()
            setState(STATE_PREPARING)
        } catch (e: Exception) {
            Logger2.error(TAG, "setDataSource $path: ${e.message}")
            reinitListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO)
        }
    }

    /** A new player for the same source, at the position reached, playing on if it played. */
    fun reinit() {
        if (videoPath == null) return
        val position = currentPosition
        playWhenPrepared = playWhenPrepared || videoState == STATE_PLAYING
        releasePlayer()
        startPosition = position
        openPlayer()
    }

    /** The sound of the attached player on or off. */
    fun setVolumeOn(volumeOn: Boolean) {
        muted = !volumeOn
        player?.setMute(!volumeOn)
    }

    /** A new source (the cache proxy's url) for the video, at the position reached, playing on if it played. */
    fun rework(path: String) {
        val position = currentPosition
        playWhenPrepared = playWhenPrepared || videoState == STATE_PLAYING
        releasePlayer()
        videoPath = path
        startPosition = position
        openPlayer()
    }

    /** The player's error after its reinits are spent: the state turns to error. */
    fun onPlayError(what: Int, extra: Int) {
        Logger2.warn(TAG, "play error what:$what extra:$extra")
        mainHandler.removeCallbacks(progressTask)
        setState(STATE_ERROR)
    }

    private fun startPlayer() {
        val p = player ?: return
        playWhenPrepared = false
        textureView.visibility = VISIBLE
        p.start()
        setState(STATE_PLAYING)
        mainHandler.removeCallbacks(progressTask)
        mainHandler.post(progressTask)
    }

    private fun setState(state: Int) {
        videoState = state
        stateListener?.onStateChanged(state)
        mainHandler.post(StateUpdateTask(this))
    }

    private fun releasePlayer() {
        mainHandler.removeCallbacks(progressTask)
        NetworkUtils.removeListener(reinitListener.networkChangeListener)
        player?.let {
            try {
                it.release()
            } catch (e: Exception) {
                Logger2.error(TAG, "release: ${e.message}")
            }
        }
        attachPlayer(null)
        prepared = false
    }

    /** Lets the player go; [play] sets a new one up for the same source. */
    fun release() {
        releasePlayer()
        setState(STATE_IDLE)
    }

    override fun getCurrentPosition(): Int = if (prepared) player?.currentPosition ?: 0 else 0

    override fun getDuration(): Int = if (prepared) player?.duration ?: 0 else 0

    override fun getVideoState(): Int = videoState

    override fun isPlaying(): Boolean = videoState == STATE_PLAYING

    override fun play() {
        if (player == null && videoPath != null) {
            PerformanceReporter.report(RestorePlayerInfo(this))
            openPlayer()
        }
        if (prepared) {
            if (videoState != STATE_PLAYING) startPlayer()
        } else {
            playWhenPrepared = true
        }
    }

    override fun pause() {
        playWhenPrepared = false
        if (videoState == STATE_PLAYING) {
            player?.pause()
            mainHandler.removeCallbacks(progressTask)
            setState(STATE_PAUSED)
        }
    }

    override fun setMediaPlayerListener(videoCallback: PlayerStateListener?) {
        stateListener = videoCallback
    }

    companion object {
        private const val TAG = "VideoView"
        private const val PROGRESS_INTERVAL = 500L
        private const val MAX_REINIT_COUNT = 3

        const val STATE_ERROR = -1
        const val STATE_IDLE = 0
        const val STATE_PREPARING = 1
        const val STATE_PREPARED = 2
        const val STATE_PLAYING = 3
        const val STATE_PAUSED = 4
        const val STATE_COMPLETED = 5
    }
}
