/*
 * Plays one BaseMediaPlayer at a time on its VideoView. setDataSource releases any old player,
 * chooses a new one, wires its callbacks and prepares it asynchronously. A play asked before
 * preparation is remembered in playWhenPrepared and carried out in onPlayerPrepared, which also
 * applies a pending seek and the volume. Errors go through a fixed order of retries, and each
 * retry rebuilds the player through the main handler, before the listener hears of them. A
 * progress runnable on the main handler reports the position while playing; it is removed whenever
 * playback pauses, stops, completes, fails or the player is released.
 */
package com.norratra.ad.tmead.nativead.widget

import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.norratra.ad.common.media.MediaOption
import com.norratra.ad.core.player.BaseMediaPlayer
import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.core.player.VideoView
import com.norratra.ad.env.report.ActionReport
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.integration.MediaPlayerFactory
import com.norratra.ad.loading.LoadingIndicator
import com.norratra.ad.log.Logger2

/**
 * The SDK's ad video view: plays a video on its [videoView] through the host's player (the
 * option's custom player) or the system player, and tells its controller listener what happens.
 * It starts by itself once prepared when autoplay is on (unless the developer paused it), replays
 * at the end when auto replay is on, keeps or clears the last frame, retries a failed network
 * video as often as the option allows and falls back to the origin URL when a local or proxied
 * source fails. Taken off the window it is released (auto release) or paused (auto pause, unless
 * it plays in the background).
 *
 * [sceneType] is the kind of ad it plays, [localPath] a local video file set as its source when
 * given, [mute] whether it starts muted. With [forceUseThumbPlayer] (and ThumbPlayer there) it plays
 * through the thumb player, with [forceUsePcdn] over PCDN (MediaPlayerFactory).
 */
open class MediaView @JvmOverloads constructor(
    context: Context,
    val sceneType: Int,
    private val localPath: String,
    private var mute: Boolean,
    private val option: MediaOption,
    val forceUseThumbPlayer: Boolean = false,
    val forceUsePcdn: Boolean = false,
    val playSeq: String = "",
    val fromDynamicWidget: Boolean = false
) : BaseMediaView(context) {

    /**
     * Added as the first child in init; FeedLayoutMediaView hides every child except this view and
     * the loading view.
     */
    val videoView: VideoView = VideoView(context)

    /**
     * Focus-loss pauses, retries and progress ticks all run through this handler on the main
     * looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Null before the first source and after a release; each setDataSource replaces it.
     */
    private var player: BaseMediaPlayer? = null
    private var listener: MediaControllerListener? = null

    /** Who hears the controls over the video and the player's events (the ad asset). */
    val controllerListener: MediaControllerListener?
        get() = listener
    private var attaBean: ActionReport? = null
    private var dataSource: String? = null
    private var originUrl: String? = null
    private var volume: Float? = null
    private var autoPlay = false
    private var autoPause = false
    private var autoReplay = false
    private var autoRelease = true
    private var showLastFrame = false
    private var playInBackground = false
    private var retryWhenH265Fail = false
    private var playWithAudioFocus = false
    private var pausedByDeveloper = false
    private var prepared = false
    private var playWhenPrepared = false
    /**
     * Network retries left for this view. Setting a new source does not reset it, so the option's
     * count covers the view's whole lifetime.
     */
    private var retriesLeft = option.weakNetRetryCount
    private var prepareStart = 0L
    /**
     * Set on the first start and never cleared, so onVideoRenderingStart and the timing report
     * fire once per view, even across replays and new sources.
     */
    private var playReported = false
    private var playerProxy: BaseMediaPlayer? = null
    private var checkView: View? = null
    private var limitMediaClickable = false
    private var pauseAfterLossAudioFocus = false
    private var closeDialogShowing = false
    private var pausedByCloseDialog = false
    /**
     * Set by saveCompletePosition and returned by currentPosition while the player is not playing;
     * every start clears it.
     */
    private var completePosition = 0
    /**
     * The position to seek to once the new player is prepared; it is needed because seekTo does
     * nothing until then.
     */
    private var pendingSeek = 0
    private var loadingView: View? = null

    /**
     * Pauses only when pauseAfterLossAudioFocus is set. A transient loss counts, but a loss that
     * allows ducking does not.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { change ->
        if (pauseAfterLossAudioFocus &&
            (change == AudioManager.AUDIOFOCUS_LOSS || change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        ) {
            mainHandler.post { pausePlay() }
        }
    }

    private val progressTask = object : Runnable {
        override fun run() {
            // Without a player the loop ends and is not posted again.
            val p = player ?: return
            // The task posts itself again only while playing, so after a pause it stays stopped
            // until startPlayer posts it.
            if (prepared && p.isPlaying) {
                val position = p.currentPosition
                val total = p.duration
                // The product is computed as a Long so it cannot overflow an Int. Position 30000
                // of total 120000 ms gives 25; a zero or unknown duration gives 0.
                val progress = if (total > 0) (position * 100L / total).toInt() else 0
                listener?.onProgressUpdate(progress, position, total)
                onPlayProgress(position, total)
                mainHandler.postDelayed(this, PROGRESS_INTERVAL)
            }
        }
    }

    /** Each progress tick while playing: the play position and the duration, in ms. */
    protected open fun onPlayProgress(position: Int, duration: Int) {}

    /**
     * A non-empty local path starts preparing during construction; onPlayerPrepared reads the
     * flags and listener as they are when it runs.
     */
    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        if (localPath.isNotEmpty()) {
            setDataSource(localPath)
        }
    }

    /**
     * A saved completion position takes priority while the player is not playing; otherwise the
     * result is the player's position once prepared, else 0. For example, after completing at
     * 15000 and a stopPlay, this still returns 15000.
     */
    override val currentPosition: Int
        get() = when {
            completePosition > 0 && player?.isPlaying != true -> completePosition
            prepared -> player?.currentPosition ?: 0
            else -> 0
        }

    val duration: Int
        get() = if (prepared) player?.duration ?: 0 else 0

    override fun setMediaControllerListener(controllerListener: MediaControllerListener?) {
        listener = controllerListener
    }

    override fun setAttaBean(bean: ActionReport?) {
        attaBean = bean
    }

    override fun setMediaAutoPlay(value: Boolean) {
        autoPlay = value
    }

    override fun setMediaAutoPause(value: Boolean) {
        autoPause = value
    }

    override fun setMediaAutoReplay(value: Boolean) {
        autoReplay = value
    }

    fun setAutoRelease(value: Boolean) {
        autoRelease = value
    }

    fun setVideoShowLastFrame(value: Boolean) {
        showLastFrame = value
    }

    override fun setMediaPlayInBackground(value: Boolean) {
        playInBackground = value
    }

    fun setRetryWhenH265Fail(value: Boolean) {
        retryWhenH265Fail = value
    }

    override fun setPlayWithAudioFocus(value: Boolean) {
        playWithAudioFocus = value
    }

    /** Whether the developer paused it, so that it does not start again by itself. */
    override fun pausedByDeveloper(value: Boolean) {
        pausedByDeveloper = value
    }

    override fun setOriginUrl(url: String?) {
        originUrl = url
    }

    fun setScaleType(scaleType: VideoView.ScaleType) {
        videoView.scaleType = scaleType
    }

    override fun setMediaMute(value: Boolean) {
        mute = value
        applyVolume()
    }

    /** The volume (0..1) while not muted; null keeps the player's own. */
    override fun setVolume(value: Float?) {
        volume = value
        applyVolume()
    }

    /**
     * Without a player the values are only stored; onPlayerPrepared calls this again so the new
     * player gets them. Mute takes priority over volume, and a null volume plays at 1.
     */
    private fun applyVolume() {
        val p = player ?: return
        if (mute) {
            p.setVolume(0f, 0f)
        } else {
            val v = volume ?: 1f
            p.setVolume(v, v)
        }
    }

    /** Plays the path or URL from the start (a new source replaces the old one). */
    override fun setDataSource(path: String) {
        // An empty path is ignored and the current player is kept.
        if (path.isEmpty()) return
        // Releasing the old player first also stops the progress loop and gives up audio focus.
        releasePlayer()
        dataSource = path
        // The player is chosen in this order: the proxy, then the option's custom player, then a
        // player from the factory.
        val p = playerProxy ?: option.customMediaPlayInnerService
            ?: MediaPlayerFactory.createMediaPlayer(forceUseThumbPlayer, forceUsePcdn)
        player = p
        prepared = false
        p.setOnPreparedListener(object : BaseMediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: BaseMediaPlayer) = onPlayerPrepared()
        })
        p.setOnCompletionListener(object : BaseMediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: BaseMediaPlayer) = onPlayerCompleted()
        })
        p.setOnErrorListener(object : BaseMediaPlayer.OnErrorListener {
            override fun onError(what: Int, extra: Int): Boolean = onPlayerError(what, extra)
        })
        p.setOnVideoSizeChangedListener(object : BaseMediaPlayer.OnVideoSizeChangedListener {
            override fun onVideoSizeChanged(width: Int, height: Int) = videoView.onVideoSizeChanged(width, height)
        })
        videoView.attachPlayer(p)
        try {
            // Marks the start of the time cost sent with the first play report.
            prepareStart = SystemClock.elapsedRealtime()
            p.setDataSource(path)
            p.prepareAsync()
        } catch (e: Exception) {
            Logger2.error(TAG, "setDataSource $path: ${e.message}")
            // A failure to set the source or start preparing is handled as an IO error, so the
            // usual retry order applies.
            onPlayerError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO)
        }
    }

    private fun onPlayerPrepared() {
        prepared = true
        showLoading(false)
        // The seek is applied here because seekTo is ignored until the player is prepared.
        if (pendingSeek > 0) {
            player?.seekTo(pendingSeek)
            pendingSeek = 0
        }
        applyVolume()
        listener?.onVideoReady()
        // Starts if a play was asked before preparing, or if autoplay is on and the developer has
        // not paused.
        if (playWhenPrepared || (autoPlay && !pausedByDeveloper)) {
            playWhenPrepared = false
            startPlayer(false)
        }
    }

    private fun onPlayerCompleted() {
        mainHandler.removeCallbacks(progressTask)
        listener?.onVideoComplete(duration)
        // A replay reuses the prepared player: it seeks to 0 and starts again, so the listener
        // hears onVideoStart once more.
        if (autoReplay) {
            player?.seekTo(0)
            startPlayer(false)
        } else {
            abandonAudioFocus()
            if (!showLastFrame) {
                // Without showLastFrame the surface is cleared so the final frame does not stay on
                // screen.
                videoView.clearSurfaceNow()
            }
        }
    }

    private fun onPlayerError(what: Int, extra: Int): Boolean {
        mainHandler.removeCallbacks(progressTask)
        val source = dataSource
        val origin = originUrl
        Logger2.warn(TAG, "play error what:$what extra:$extra source:$source")
        // The first case that applies wins. First, a network source while retries remain; second,
        // one retry on an unsupported-format error when allowed; third, a switch to a different
        // origin URL. Only when none applies does the listener hear the error. Example: with a
        // count of 2, an http source that fails three times is retried twice, then the origin is
        // tried if set.
        when {
            retriesLeft > 0 && source != null && source.startsWith("http") -> {
                retriesLeft--
                retry(source)
            }
            retryWhenH265Fail && what == MediaPlayer.MEDIA_ERROR_UNSUPPORTED && source != null -> {
                retryWhenH265Fail = false
                retry(source)
            }
            // After the switch the source equals the origin, so once the other retries are spent a
            // failing origin reaches the listener.
            !origin.isNullOrEmpty() && origin != source -> retry(origin)
            else -> listener?.onVideoError(what, extra)
        }
        // Tells the player the error was handled here.
        return true
    }

    private fun retry(source: String) {
        // The wish to play is read now, before setDataSource releases the player and its playing
        // state is lost. It is set after setDataSource so it takes effect when the new player
        // prepares.
        val play = playWhenPrepared || player?.isPlaying == true || autoPlay
        mainHandler.post {
            setDataSource(source)
            playWhenPrepared = play
        }
    }

    private fun startPlayer(resumed: Boolean) {
        val p = player ?: return
        // Transient focus is requested on every start when enabled, and the focus listener pauses
        // on a loss.
        if (playWithAudioFocus) {
            (context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)
                ?.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        }
        // Clearing the saved completion position lets currentPosition follow the player again.
        completePosition = 0
        p.start()
        videoView.attachPlayer(p)
        // The resumed flag decides between onVideoResume and onVideoStart.
        if (resumed) listener?.onVideoResume() else listener?.onVideoStart()
        if (!playReported) {
            playReported = true
            listener?.onVideoRenderingStart()
            // Reports the time from the latest prepareStart to this first start.
            attaBean?.let { bean ->
                AdEventReporter.report(bean.copy().apply { timeCost = SystemClock.elapsedRealtime() - prepareStart })
            }
        }
        // Removed before posting so that a start never runs two progress loops.
        mainHandler.removeCallbacks(progressTask)
        mainHandler.post(progressTask)
    }

    override fun play() {
        if (prepared) {
            if (player?.isPlaying != true) startPlayer(false)
        } else {
            // Before preparation the request is remembered and carried out in onPlayerPrepared.
            playWhenPrepared = true
        }
    }

    override fun resume() {
        if (prepared) {
            if (player?.isPlaying != true) startPlayer(true)
        } else {
            // As in play, but the listener hears onVideoResume instead of onVideoStart.
            playWhenPrepared = true
        }
    }

    override fun pausePlay() {
        // A pending play is cancelled even when nothing is playing yet.
        playWhenPrepared = false
        val p = player ?: return
        if (prepared && p.isPlaying) {
            p.pause()
            mainHandler.removeCallbacks(progressTask)
            abandonAudioFocus()
            listener?.onVideoPause()
        }
    }

    override fun stopPlay() {
        playWhenPrepared = false
        val p = player ?: return
        // Stop rewinds to 0 but keeps the player prepared, so a later play starts from the
        // beginning without preparing again.
        if (prepared) {
            if (p.isPlaying) p.pause()
            p.seekTo(0)
            mainHandler.removeCallbacks(progressTask)
            abandonAudioFocus()
            listener?.onVideoStop()
        }
    }

    override fun seekTo(position: Int) {
        // A seek before preparation is dropped; rework uses pendingSeek instead.
        if (prepared) player?.seekTo(position)
    }

    private fun abandonAudioFocus() {
        (context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.abandonAudioFocus(audioFocusListener)
    }

    private fun releasePlayer() {
        mainHandler.removeCallbacks(progressTask)
        abandonAudioFocus()
        player?.let {
            try {
                it.release()
            } catch (e: Exception) {
                Logger2.error(TAG, "release: ${e.message}")
            }
        }
        player = null
        prepared = false
    }

    override fun release() {
        // onVideoRelease is sent only when a player existed, so repeated releases report it once.
        val had = player != null
        releasePlayer()
        videoView.attachPlayer(null)
        if (had) listener?.onVideoRelease()
    }

    override fun isPlaying(): Boolean = prepared && player?.isPlaying == true

    override fun setLimitMediaClickable(value: Boolean) {
        limitMediaClickable = value
        // Clearing the listeners and clickable flags lets touches fall through to the parent;
        // passing false does not restore them.
        if (value) {
            setOnClickListener(null)
            setOnLongClickListener(null)
            isClickable = false
            isLongClickable = false
        }
    }

    override fun setPauseAfterLossAudioFocus(value: Boolean) {
        pauseAfterLossAudioFocus = value
    }

    override fun setMediaPlayerProxy(proxy: BaseMediaPlayer) {
        playerProxy = proxy
    }

    override fun setCheckView(view: View?) {
        checkView = view
    }

    /** Plays the new source from the current position, playing on if it played. */
    override fun rework(path: String) {
        // The position and playing state are read before setDataSource releases the old player,
        // and both are applied when the new source prepares. For example, a video playing at 42000
        // ms continues on the new source from 42000.
        val position = currentPosition
        val play = playWhenPrepared || isPlaying()
        setDataSource(path)
        pendingSeek = position
        playWhenPrepared = play
    }

    /** On screen (and its check view shown): starts when it plays by itself; off screen: pauses. */
    override fun notifyVisibilityChanged(visible: Boolean, source: Int) {
        Logger2.debug(TAG, "notifyVisibilityChanged visible:$visible source:$source")
        if (visible) {
            // When a check view is set, its being shown decides whether the media counts as on
            // screen.
            val shown = (checkView ?: this).isShown
            // Only a media that plays by itself starts here; a developer pause or an open close
            // dialog keeps it held.
            if (shown && autoPlay && !pausedByDeveloper && !closeDialogShowing) {
                play()
            }
        } else if (isPlaying()) {
            pausePlay()
        }
    }

    override fun setCloseDialogShowing(showing: Boolean) {
        closeDialogShowing = showing
        // The flag records that the dialog did the pausing, so closing the dialog resumes only a
        // video that was playing when it opened.
        if (showing) {
            if (isPlaying()) {
                pausedByCloseDialog = true
                pausePlay()
            }
        } else if (pausedByCloseDialog) {
            pausedByCloseDialog = false
            resume()
        }
    }

    override fun saveCompletePosition(position: Int) {
        completePosition = position
    }

    override fun getVideoLastFrameBitmap(): Bitmap? = videoView.getBitmap()

    override fun setCustomLoadingView(loadingView: LoadingIndicator?) {
        // The old loading view is removed before the new one is added, centred.
        this.loadingView?.let { removeView(it) }
        val view = loadingView as? View
        this.loadingView = view
        if (view != null) {
            addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            // Shown only while the video is not yet prepared.
            showLoading(!prepared)
        }
    }

    /** The video's download progress (percent): the loading view shows until it is loaded. */
    override fun setVideoLoadingProgress(progress: Int) {
        // Hidden once the player is prepared or the download reaches 100.
        showLoading(!prepared && progress < 100)
    }

    private fun showLoading(show: Boolean) {
        loadingView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        listener?.onVideoViewAttached()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        listener?.onVideoViewDetached()
        // Auto release, on by default, takes priority over auto pause. With neither, or with
        // background play allowed, the video keeps playing off the window.
        if (autoRelease) {
            release()
        } else if (autoPause && !playInBackground) {
            pausePlay()
        }
    }

    companion object {
        private const val TAG = "MediaView"
        private const val PROGRESS_INTERVAL = 500L
    }
}
