/*
 * Wraps one of two underlying player builders, chosen by an integer type, and keeps its own
 * bit-flag play state that gates pause, start, stop, seek and progress reads. Control calls check
 * that state (unless stateCheckEnabled is false), update it through changeState, and then forward
 * to the player. Most setters simply forward and do nothing when no player exists. Player
 * callbacks land in the companion handlers, which move the state to PREPARED, COMPLETE or ERROR
 * and notify the listeners stored here. A main-looper handler drives a self-rescheduling progress
 * loop: start and seekTo begin it, and pause, stop, release and completion cancel it.
 */
package app.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.TextureView

import downloader.DownloaderListener

import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.player.builder.ExoPlayerBuilder

import app.player.callback.BufferingListener
import app.player.callback.CompletionListener
import app.player.callback.ErrorListener
import app.player.callback.ErrorListener2
import app.player.callback.FirstFrameListener
import app.player.callback.InfoListener
import app.player.callback.PlaybackListener
import app.player.callback.PlayerStateObserver
import app.player.callback.PreparedListener
import app.player.callback.VideoSizeListener

import java.io.IOException

import com.google.android.exoplayer2.DefaultLoadControl

class PlayProxy(playerType: Int, context: Context, baseCachePath: String?, isDeleteExoTempCache: Boolean) {

    companion object {

        private const val TAG = "lib_player:PlayProxy"
        /**
         * Message code of the progress loop; start and seekTo queue it only when none is pending,
         * so a single loop runs at a time.
         */
        private const val SHOW_PROGRESS = 6060
        ///暂停状态
        const val STATE_PAUSED = 0x00000010



        /**
         * With state checking on, the prepared callback is ignored unless the PREPARING bit is
         * set, for example after stop or release. With checking off, it always moves to PREPARED
         * and notifies preparedListener.
         */
        private fun handlePrepared(playProxy: PlayProxy) {
            if ((playProxy.getPlayState() and STATE_PREPARING) == 0 && playProxy.stateCheckEnabled) {
                LogUtil.l(TAG, "setOnPreparedListener: playState is not preparing")
                return
            }
            LogUtil.g(TAG, "onPrepared: ")
            playProxy.changeState(STATE_PREPARED)
            playProxy.preparedListener?.onPrepared()
        }

        /**
         * The progress loop is cancelled before the state test, so even a rejected completion
         * stops progress updates. Completion is accepted only from PREPARED, STARTED or COMPLETE,
         * whatever stateCheckEnabled says; in PAUSED, STOPPED or ERROR it is logged and dropped.
         */
        private fun handleCompletion(playProxy: PlayProxy) {
            playProxy.handler.removeMessages(SHOW_PROGRESS)
            if ((playProxy.getPlayState() and NEED_CHANGE_STATE_TO_COMPLETE) == 0) {
                LogUtil.l(TAG, "onCompletion: wrong state to start:" + playProxy.getPlayState())
                return
            }
            LogUtil.g(TAG, "onCompletion")
            playProxy.changeState(STATE_COMPLETE)
            playProxy.completionListener?.onCompletion()
        }

        /**
         * Size changes go first to the state observer, then to the size listener; either may be
         * null.
         */
        private fun handleVideoSize(playProxy: PlayProxy, width: Int, height: Int) {
            playProxy.releaseListener?.onVideoSize(width, height)
            playProxy.videoSizeListener?.onVideoSizeChanged(width, height)
        }


        ///播放器还未创建
        const val STATE_IDLE = 0x00000001
        ///准备中
        const val STATE_PREPARING = 0x00000002
        ///准备结束
        const val STATE_PREPARED = 0x00000004
        ///开始播放中（内部包含无缓冲的播放状态和有缓冲的播放状态）
        const val STATE_STARTED = 0x00000008


        /// 播放完成
        const val STATE_COMPLETE = 0x00000020
        /// 播放停止
        const val STATE_STOPPED = 0x00000040
        /// 播放错误
        const val STATE_ERROR = 0x00000080

        ///可以seek和获取播放进度的各种状态
        private const val START_STATES = STATE_PREPARED or STATE_STARTED or STATE_PAUSED or STATE_COMPLETE
        ///可以调用start的各种状态
        private const val CAN_START_STATES = STATE_PREPARED or STATE_PAUSED or STATE_COMPLETE
        /**
         * Each state is a distinct bit and playState holds one state at a time, so a non-zero
         * result of playState and a mask means the current state is in that set. This set lists
         * the states from which a player completion may move to COMPLETE.
         */
        private const val NEED_CHANGE_STATE_TO_COMPLETE = STATE_PREPARED or STATE_STARTED or STATE_COMPLETE
        ///可以调用stop的各种状态（内部包含ERROR以及PLAYING\PAUSE)
        const val NON_START_STATES = STATE_PREPARING or STATE_PREPARED or STATE_STARTED or STATE_PAUSED or STATE_COMPLETE or STATE_ERROR
    }

    /**
     * Guards the per-call onProgress notification.
     */
    private val callbackLock = Object()
    private var releaseListener: PlayerStateObserver? = null
    /**
     * Guards lastProgressTime so that onProgressTick fires at most once per second.
     */
    private val timeLock = Object()
    /**
     * Wall-clock milliseconds of the last tick; starting at 0 means the first playing syncProgress
     * ticks at once.
     */
    private var lastProgressTime: Long = 0
    /**
     * Marked volatile so a state written on one thread is seen by readers on another.
     */
    @Volatile
    private var playState: Int = STATE_IDLE

    /**
     * When false, pause, start, stop, seekTo, release and the prepared callback skip their state
     * guards. Completion and getPlayTime still check the state.
     */
    var stateCheckEnabled = true
        set(enable) {
            field = enable
        }

    /**
     * Progress ticks aim at multiples of this many milliseconds of play time.
     */
    private var progressInterval: Int = 200
    /**
     * Lower bound on every reschedule delay, including a fixed one.
     */
    private var minProgressDelay: Int = 100
    /**
     * When positive, this replaces the aligned delay but is still raised to minProgressDelay.
     */
    private var fixedProgressDelay: Int = 0
    /**
     * Null when playerType is neither 1 nor 2, or after release; forwarding calls then do nothing.
     */
    private var player: PlayerBuilder? = null
    private var preparedListener: PreparedListener? = null
    private var errorListener: ErrorListener? = null

    /**
     * Bound to the main looper, so progress callbacks from this loop arrive on the main thread.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val currentPlayer = player

            when (msg.what) {
                SHOW_PROGRESS -> {
                    var playTime = syncProgress()
                    // The loop reschedules only while a player exists. Release nulls the player
                    // and removes pending messages, which ends it.
                    if (currentPlayer != null) {
                        removeMessages(SHOW_PROGRESS)
                        val message = this.obtainMessage(SHOW_PROGRESS)
                        // Delay to the next multiple of progressInterval. At 1420 ms played with
                        // an interval of 200, 1420 % 200 = 20 gives 180 ms. At 1350 ms it gives
                        // 50, which the floor raises to 100. When not playing, syncProgress
                        // returns 0, so the delay is a full 200.
                        var delay = (progressInterval - playTime % progressInterval).toLong()
                        if (fixedProgressDelay > 0)
                            delay = fixedProgressDelay.toLong()
                        val minDelay = minProgressDelay.toLong()
                        sendMessageDelayed(message, if (delay > minDelay) delay else minDelay)
                    }
                }
                else -> {
                }
            }
        }
    }

    ///control
    fun pause() {
        // Pausing is allowed only from STARTED; a repeated pause returns quietly, and any other
        // state is logged and ignored.
        if (stateCheckEnabled) {
            if (playState == STATE_PAUSED) {
                LogUtil.g(TAG, "pause:already pause.")
                return
            } else if (playState and STATE_STARTED == 0) {
                LogUtil.l(TAG, "pause: wrong state to pause:" + playState)
                return
            }
        }
        LogUtil.g(TAG, "pause")
        changeState(STATE_PAUSED)
        player?.pause()
        handler.removeMessages(SHOW_PROGRESS)
    }

    fun prepare() {
        LogUtil.g(TAG, "prepare")
        // Has no state guard and always enters PREPARING, which handlePrepared requires before it
        // accepts the prepared callback while checking is on.
        changeState(STATE_PREPARING)
        player?.prepare()
    }

    fun release() {
        // Only a fully released proxy (IDLE with no player) is skipped; an IDLE proxy that still
        // holds a player is released.
        if (stateCheckEnabled && playState == STATE_IDLE && player == null) {
            LogUtil.g(TAG, "release: already release.")
            return
        }
        LogUtil.g(TAG, "release")
        changeState(STATE_IDLE)
        handler.removeMessages(SHOW_PROGRESS)
        player?.release()
        // Init is the only place a player is created, so after this every forwarding call is a
        // no-op.
        player = null
    }

    fun seekTo(msec: Int) {
        // Seeking is allowed only in PREPARED, STARTED, PAUSED or COMPLETE.
        if (stateCheckEnabled && playState and START_STATES == 0) {
            return
        }
        LogUtil.g(TAG, "seekTo: msec = $msec")
        player?.seekTo(msec)
        // Restarts the progress loop so the new position is reported. If paused, the loop keeps
        // rescheduling every progressInterval ms until pause, stop, release or completion removes
        // it.
        if (!handler.hasMessages(SHOW_PROGRESS)) {
            handler.sendEmptyMessage(SHOW_PROGRESS)
        }
    }

    fun setAudioStreamType(streamtype: Int) {
        LogUtil.g(TAG, "setAudioStreamType: streamtype = $streamtype")
        player?.setAudioStreamType(streamtype)
    }

    @Throws(IOException::class)
    fun setDataSourceWithContext(context: Context?, filePath: String) {
        LogUtil.g(TAG, "setDataSource: context = $context, filePath = $filePath")
        player?.setDataSource(context, filePath)
    }

    @Throws(IOException::class)
    fun setDataSourcePath(filePath: String) {
        LogUtil.g(TAG, "setDataSource: filePath = $filePath")
        player?.setDataSourcePath(filePath)
    }

    fun setHasEncrypted(hasEncrypted: Boolean) {
        LogUtil.g(TAG, "setHasEncrypted: $hasEncrypted")
        player?.setCacheEnabled(hasEncrypted)
    }

    fun setLoadControl(loadControl: DefaultLoadControl?) {
        LogUtil.g(TAG, "setLoadControl: loadControl = $loadControl")
        player?.setEventListener2(loadControl)
    }

    /**
     * With a player that is not playing, this returns 0 without notifying. With no player it still
     * reports, and getPlayTime and getDuration both give 0.
     */
    fun syncProgress(): Int {
        player?.let {
            if (!it.isPlaying()) return 0
        }
        val playTime = getPlayTime()


        val duration = getDuration()
        // onProgress fires on every call.
        synchronized(callbackLock, { releaseListener?.onProgress(playTime, duration) })
        synchronized(timeLock, {
            val now = System.currentTimeMillis()
            // Throttled by wall-clock time: calls made 0, 400 and 1100 ms after the last tick fire
            // only at 1100.
            if (now - this.lastProgressTime >= 1000) {
                this.releaseListener?.onProgressTick(playTime, duration)
                this.lastProgressTime = now
            }
        })
        return playTime
    }

    fun setTextureView(textureView: TextureView?) {
        LogUtil.g(TAG, "setTextureView: textureView = $textureView")
        player?.setTextureView(textureView)
    }

    fun setTimeOut(timeOut: Int) {
        LogUtil.g(TAG, "setTimeOut: timeOut = $timeOut")
        player?.setScaleMode(timeOut)
    }

    fun setVolume(leftVolume: Float, rightVolume: Float) {
        LogUtil.g(TAG, "setVolume: leftVolume = $leftVolume, rightVolume = $rightVolume")
        player?.setVolume(leftVolume, rightVolume)
    }

    fun start(resume: Boolean = false) {
        if (stateCheckEnabled) {
            if (playState == STATE_STARTED) {
                LogUtil.g(TAG, "start: already start.")
                return
            } else if (playState and CAN_START_STATES == 0) {
                LogUtil.l(TAG, "start: wrong state to start:" + playState)
                this.errorListener?.onError(-2012, "start error: wrong state to start: ${stateToString(playState)}")
                return
            }
        }
        LogUtil.g(TAG, if (resume) "resume" else "start")
        changeState(STATE_STARTED)

        player?.start2()
        // Starts the loop only when no progress message is queued, so two loops never run in
        // parallel.
        if (!handler.hasMessages(SHOW_PROGRESS)) {
            handler.sendEmptyMessage(SHOW_PROGRESS)
        }
    }

    fun stop() {
        // Stop is allowed from every state except IDLE and STOPPED.
        if (stateCheckEnabled) {
            if (playState == STATE_STOPPED) {
                LogUtil.g(TAG, "stop: already stop.")
                return
            } else if (playState and NON_START_STATES == 0) {
                LogUtil.l(TAG, "stop: wrong state to stop:" + playState)
                return
            }
        }
        LogUtil.g(TAG, "stop")
        changeState(STATE_STOPPED)
        handler.removeMessages(SHOW_PROGRESS)
        player?.stop()
    }

    /**
     * The only writer of playState after its initial value. It notifies releaseListener
     * synchronously on the caller's thread, even when the state does not change.
     */
    fun changeState(state: Int) {
        LogUtil.g(TAG, "transferTo: change state from " + stateToString(playState) + " to " + stateToString(state))
        playState = state
        releaseListener?.onPlayStateChanged(state)
    }

    fun buildPlayer(useSpeedLimit: Boolean): Boolean {
        LogUtil.g(TAG, "buildPlayer: useSpeedLimit = $useSpeedLimit")
        // Returns false when there is no player.
        return player?.createPlayer(useSpeedLimit) ?: false
    }

    fun getPlayTime(): Int {
        // Unlike getCurrentPosition, this returns 0 outside PREPARED, STARTED, PAUSED and
        // COMPLETE, even with checking off.
        if (playState and START_STATES == 0) {
            LogUtil.g(TAG, "getPlayTime: Wrong state to get current position, state : $playState")
            return 0
        }
        return player?.getCurrentPosition() ?: 0
    }

    fun setBufferSize(bufferSize: Int) {
        player?.setStartPosition(bufferSize)
    }

    fun setCacheKey(cacheKey: String?) {
        player?.setCacheFile(cacheKey)
    }

    fun setDownloadListener(downLoaderListener: DownloaderListener?) {
        player?.setDownloaderListener(downLoaderListener)
    }

    fun setFromTag(fromTag: String) {
        player?.setTag(fromTag)
    }

    fun setInfoListener(listener: PlaybackListener?) {
        player?.setOnStateListener(listener)
    }

    fun setEventListener(listener: BufferingListener?) {
        player?.setOnBufferingUpdateListener2(listener)
    }

    /**
     * Stored here rather than on the player because the wrapper set in init reads it at callback
     * time, so it can be set before or after the player exists. Setters that forward to player
     * drop their listener when player is null.
     */
    fun setErrorListener(listener: ErrorListener?) {
        errorListener = listener
    }

    fun setBufferListener(listener: InfoListener?) {
        player?.setOnInfoListener(listener)
    }

    fun setPreparedListener(listener: PreparedListener?) {
        this.preparedListener = listener
    }

    fun setRenderListener(listener: ErrorListener2) {
        player?.setOnSeekCompleteListener(listener)
    }

    fun setRenderMode(renderModePrefer: Boolean) {
        player?.setLoggingEnabled(renderModePrefer)
    }

    fun setPlayerCallback(listener: FirstFrameListener?) {
        player?.setOnFirstFrameListener(listener)
    }

    fun setLoopOne(loopOne: Boolean) {
        player?.setLooping(loopOne)
    }

    fun setSpeed(speed: Float){
        player?.setPlaybackRate(speed)
    }

    fun setReleaseListener(releaseListener: PlayerStateObserver?) {
        this.releaseListener = releaseListener
    }

    fun setThreadCount(threadCount: Int) {
        player?.setBufferSize(threadCount)
    }

    fun setUserAgent(userAgent: String?) {
        // A missing player or a null agent leaves the player unchanged.
        player ?: return
        userAgent ?: return
        player?.setUserAgent2(userAgent)
    }

    private var completionListener: CompletionListener? = null
    private var videoSizeListener: VideoSizeListener? = null
    /**
     * Types 1 and 2 select the builder. Any other value leaves player null, so the proxy only
     * tracks state and listeners.
     */
    init {
        when (playerType) {
            1 -> {
                player = MediaPlayerBuilder(context)
            }
            2 -> {
                player = ExoPlayerBuilder(context, baseCachePath, isDeleteExoTempCache)
            }
            else -> {
            }
        }

        // Player callbacks go through the companion handlers so the state checks there run before
        // any listener is told.
        player?.setOnPreparedListener {
            handlePrepared(this)
        }

        player?.setOnCompletionListener {
            handleCompletion(this)
        }

        player?.setOnErrorListener(object : ErrorListener {
            override fun onError(errorCode: Int, vararg message: Any) {
                LogUtil.a(TAG, "onErrorWithoutReport() called with: errorCode = $errorCode, message = $message")
                super.onError(errorCode, *message)
                // An error moves to ERROR from any state, without a guard, before the outside
                // listener is told; stop is still allowed from ERROR.
                changeState(STATE_ERROR)
                errorListener?.onError(errorCode, *message)
            }

            override fun handleError(vararg message: Any?): Boolean {
                changeState(STATE_ERROR)
                // Returns false when no errorListener is set.
                return errorListener?.handleError(*message) ?: false
            }
        })
        player?.setOnVideoSizeChangedListener { width, height -> handleVideoSize(this, width, height) }
    }

    fun reset() {
        player?.reset()
    }

    fun getCurrentPosition(): Int {
        return player?.getCurrentPosition() ?: 0
    }

    fun getLoadControl(): DefaultLoadControl? {
        // Null when no player exists.
        player ?: return null
        return player?.getEventHandler()
    }

    fun getDuration(): Int {
        return player?.getDuration() ?: 0
    }

    fun isPlaying(): Boolean {
        return player?.isPlaying() ?: false
    }

    fun getPlayState(): Int {
        return playState
    }

    /**
     * Only exact single-state values map to a name; anything else, such as a combined mask, gives
     * an empty string.
     */
    fun stateToString(playState: Int): String {
        return when (playState) {
            STATE_IDLE -> "STATE_IDLE"
            STATE_PREPARING -> "STATE_PREPARING"
            STATE_PREPARED -> "STATE_PREPARED"
            STATE_STARTED -> "STATE_STARTED"
            STATE_PAUSED -> "STATE_PAUSED"
            STATE_COMPLETE -> "STATE_COMPLETE"
            STATE_STOPPED -> "STATE_STOPPED"
            STATE_ERROR -> "STATE_ERROR"
            else -> ""
        }
    }

    fun getVideoWidth(): Int {
        return player?.getVideoWidth() ?: 0
    }

    fun getVideoHeight(): Int {
        return player?.getVideoHeight() ?: 0
    }

    val isPaused: Boolean
        get() {
            // A bit test; because playState holds one state, this is true only in PAUSED.
            if ((playState and STATE_PAUSED) > 0) {
                return true
            }
            return false
        }

    val isReady: Boolean
        get() {
            var ret = false
            // Reports whether the player is currently playing; a missing player or an exception
            // from isPlaying gives false.
            try {
                if (player != null) {
                    ret = player!!.isPlaying()
                }
            } catch (e: Exception) {

            }

            return ret
        }
}
