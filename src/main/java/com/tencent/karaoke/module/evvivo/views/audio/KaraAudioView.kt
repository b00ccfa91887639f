/*
 * A Hippy native view that plays one audio item through an SvSingleMediaPlayerManager and reports
 * the player's callbacks back to script as Hippy view events. setSongInfo stores the script's map,
 * and initPlayer copies the typed sub-map into fields. startPlayback then builds a MediaHolder
 * from feedData, binds this view to it and hands it to the manager. State, progress and error
 * callbacks come back through the MediaHolder.DisplayView overrides. The per-event enable flags
 * and progressEventsEnabled decide which events are sent. play, pause, resume, seek and setVoice
 * act on the current mediaHolder and mostly return false while there is none.
 */
package com.tencent.karaoke.module.evvivo.views.audio

import android.content.Context
import android.media.AudioManager
import android.os.SystemClock
import android.view.TextureView
import android.widget.FrameLayout
import app.media.player.MediaHolder
import app.number.NumberParseUtils
import playstate.StateConverter
import cn.zenrevik.tingshu.sv.common.bean.FeedData
import cn.zenrevik.tingshu.sv.component.player.SvSingleMediaPlayerManager
import com.tencent.component.utils.LogUtil
import com.tencent.mtt.hippy.common.HippyArray
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.uimanager.HippyViewBase
import com.tencent.mtt.hippy.uimanager.HippyViewEvent
import com.tencent.mtt.hippy.uimanager.NativeGestureDispatcher
import com.lordaren.modular.common.base.util.ThreadUtil
import java.lang.ref.WeakReference
import dalsaren.ExtData
import dalsaren.cell_album_detail
import dalsaren.cell_video_detail
import tortedex.MediaFmtInfo

/**
 * Implementing MediaHolder.DisplayView is what lets startPlayback call bindView(this), so player
 * callbacks arrive at the overrides below.
 */
open class KaraAudioView(mContext: Context) : FrameLayout(mContext),
    HippyViewBase,
    MediaHolder.DisplayView {

    private val context = mContext
    /**
     * The manager is built on the first read of mPlayerManager; stop and release also read it, so
     * either one creates a manager if nothing else has yet.
     */
    private val playerManagerLazy = lazy {
        createPlayerManager()
    }

    companion object {
        /**
         * Kept in the companion so the nested AudioFocusListener can log under the same tag.
         */
        var TAG = "KaraAudioView"
    }

    /**
     * Holds the elapsedRealtime of the last onPlayProgress event sent; at 0, the first report
     * passes the gate once the clock reads at least 500 ms.
     */
    private var lastProgressTime: Long = 0
    /**
     * Unless script turns this on, reportProgress drops every progress callback.
     */
    internal var progressEventsEnabled = false

    /**
     * No gesture dispatcher is kept, so the setter below discards whatever it is given.
     */
    override fun getGestureDispatcher(): NativeGestureDispatcher? {
        return null;
    }

    override fun setGestureDispatcher(dispatcher: NativeGestureDispatcher?) {
        // noop
    }

    /**
     * These overrides only call DisplayView's own defaults through the qualified super call.
     */
    override fun onAttached() {
        super<MediaHolder.DisplayView>.onAttached()
    }

    override fun onLoadingChanged(loading: Boolean) {
        super<MediaHolder.DisplayView>.onLoadingChanged(loading)
    }

    override fun onBufferingChanged(buffering: Boolean) {
        super<MediaHolder.DisplayView>.onBufferingChanged(buffering)
    }

    override fun onPlayingChanged(playing: Boolean) {
        super<MediaHolder.DisplayView>.onPlayingChanged(playing)
    }

    override fun onBufferingUpdate(progress: Int, total: Int) {
        super<MediaHolder.DisplayView>.onBufferingUpdate(progress, total)
    }

    override fun onBind(holder: MediaHolder) {
        super<MediaHolder.DisplayView>.onBind(holder)
    }

    /**
     * This callback carries playback position and duration in milliseconds. It is moved to the UI
     * thread before any Evvivo event is sent.
     */
    override fun onViewSizeChanged(position: Int, duration: Int) {
        ThreadUtil.runOnUiThread {
            reportProgress(position, duration)
        }
    }

    /**
     * Only logs; an audio view has no surface to resize.
     */
    override fun onVideoSizeChanged(width: Int, height: Int) {
        LogUtil.g(TAG, "onPlayVideoSizeChanged[] $width-$height")
    }

    /**
     * Returning null means no video surface is offered to the player.
     */
    override val textureView: TextureView?
        get() = null

    override val name: String
        get() = super<MediaHolder.DisplayView>.name

    /**
     * Throttles to one event per 500 ms and converts milliseconds to seconds. Example: position
     * 12345 and duration 60000 send 12.345 and 60.0, and a second call 300 ms later is dropped.
     */
    private fun reportProgress(position: Int, duration: Int) {
        val now = SystemClock.elapsedRealtime()
        if (progressEventsEnabled && now - lastProgressTime >= 500L) {
            lastProgressTime = now
            val map = HippyMap().apply {
                pushDouble("position", position / 1000.0)
                pushDouble("duration", duration / 1000.0)
            }
            HippyViewEvent("onPlayProgress").send(this, map)
        }
    }

    /**
     * A new FeedData is built on every read from the current fields, so initPlayer must fill them
     * before startPlayback. videoId and albumId are read through getVideoId() and getAlbumId(),
     * so a value that is empty or not a decimal number does not throw.
     */
    private val feedData : FeedData
        get() {
            val videoDetail = cell_video_detail(getVideoId()).apply {
                this.strPlayUrl = url
                this.strVid = cacheKey
                this.vecMediaFmtInfo = mediaFmtInfoList
            }
            val albumDetail = cell_album_detail(getAlbumId())
            val extDetail = ExtData(reportToken)
            // vid stays empty and feed_type is fixed at 1; the numeric ids, play URL, cache key
            // and format list travel in the detail objects.
            return FeedData(
                vid = "",
                feed_type = 1,
                scene = FeedData.SceneTab.EVVIVO,
                video_detail = videoDetail,
                album_detail = albumDetail,
                ext_detail = extDetail
            )
        }

    /**
     * Holds the view weakly so the listener does not keep the view alive. It pauses only on
     * AUDIOFOCUS_LOSS while getState() is 128, and only when the view has a holder.
     */
    class AudioFocusListener(karaAudioView: KaraAudioView) :
            AudioManager.OnAudioFocusChangeListener {
        var karaAudioViewRef: WeakReference<KaraAudioView>? = null

        init {
            karaAudioViewRef = WeakReference(karaAudioView)
        }

        override fun onAudioFocusChange(focusChange: Int) {
            LogUtil.g(TAG, "focusChange=$focusChange")
            val karaAudioView = karaAudioViewRef?.get()
            if (karaAudioView != null && karaAudioView.mediaHolder != null) {
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS && karaAudioView.getState() == 128) {
                    LogUtil.g(TAG, "autiofocus loss: ")
                    // With uninterruptedWhenMute set and the stored volume exactly 0f, the loss is
                    // ignored and playback continues.
                    if (karaAudioView.uninterruptedWhenMute && karaAudioView.currentVolume == 0f) {
                        LogUtil.g(TAG, "autiofocus loss: currentVolume == 0f, ignore")
                    } else {
                        karaAudioView.pause()
                    }
                }
            }
        }
    }

    /**
     * Last state passed to onPlayStateChanged; play reads it to avoid starting when it is 2.
     */
    var playerState = 1
    /**
     * Stays -1 until startPlayback runs, which makes isPlayTimeOverThreshold report false.
     */
    var playStartTime = -1L
    private var mediaHolder: MediaHolder? = null
    private var songInfo: HippyMap? = null
    /**
     * Set by play and cleared by pause or by the state-4 handler. It forces a start after
     * preparing even when preload is on.
     */
    var businessPlay = false
    var url = ""
    var autoPlay = false
    var preload = false

    private var albumId = ""
    private var videoId = ""

    /**
     * Only initPlayer writes this, and feedData sends it as ExtData.
     */
    var reportToken = ""
        private set
    var highlight = ""
    var cacheKey = ""

    //元素信息
    var mediaFmtInfoList: ArrayList<MediaFmtInfo>? = null

    //主动定位触发的播放
    var seekOverAutoPlay: Boolean? = null

    //当前音量
    private var volume = 0f

    //uninterruptedWhenMute 音量为0时，又长又其他音频播放，认为是静音播放，不停止听听播放
    var uninterruptedWhenMute = false

    //通知策略配置
    var onPreparingCallbackEnabled = false
    var onPlayPreparedCallbackEnabled = false
    var onPlayStartCallbackEnabled = false
    var onPlayPauseCallbackEnabled = false
    var onPlayStopCallbackEnabled = false
    var onPlayCompleteCallbackEnabled = false
    var onPlayErrorCallbackEnabled = false

    private val mPlayerManager: SvSingleMediaPlayerManager
        get() = playerManagerLazy.value

    /**
     * Example: playStartTime 1000 with now 1400 gives 400 and false; with playStartTime -1 the
     * difference is taken as 0, also false.
     */
    private fun isPlayTimeOverThreshold(): Boolean {
        val diff = if (playStartTime > 0L) SystemClock.elapsedRealtime() - playStartTime else 0L
        return diff > 500L
    }

    /**
     * bindView runs before onReady so callbacks raised during onReady reach this view.
     * loopPlayback is read here, so initPlayer sets it first. mediaHolder is assigned only after
     * onReady returns, so until then pause, resume and seek still see the previous holder.
     */
    fun startPlayback() {
        val holder = MediaHolder(feedData).apply {
            bindView(this@KaraAudioView)
            setLooping(loopPlayback)
        }
        playStartTime = SystemClock.elapsedRealtime()
        mPlayerManager.onReady(holder)
        mediaHolder = holder
    }

    /**
     * In preload mode the holder must already exist. The start call is skipped when playerState is
     * 2 or less than 500 ms have passed since startPlayback, but onPlayStart is still sent.
     * Without preload the whole player is rebuilt through initPlayer.
     */
    fun play(isBusinessPlay: Boolean): Boolean {
        LogUtil.g(TAG, "play mediaHolder = ${mediaHolder != null}")
        if (preload) {
            mediaHolder ?: return false
            if (playerState != 2 && isPlayTimeOverThreshold()) {
                mediaHolder?.let { mPlayerManager.start(it) }
            }
            businessPlay = isBusinessPlay
            notifyStart(101)
        } else {
            initPlayer()
        }
        return true
    }

    /**
     * A null array gives null and an empty array gives an empty list; null entries are skipped, so
     * three entries with one null yield two items.
     */
    fun parseMediaFmtList(array: HippyArray?): ArrayList<MediaFmtInfo>? {
        var result: ArrayList<MediaFmtInfo>? = null
        if (array != null) {
            result = arrayListOf()
            for (i in 0 until array.size()) {
                val data = array.getMap(i)
                if (data != null) {
                    val item = MediaFmtInfo().apply {
                        iFmt = data.getInt("iFmt")
                        sUrl = data.getString("sUrl")
                        iFileSize = data.getInt("iFileSize")
                        iFileHeadSize = data.getInt("iFileHeadSize")
                        iBitRate = data.getInt("iBitRate")
                        iBitRateLevel = data.getInt("iBitRateLevel")
                        sha1sum = data.getString("sha1sum")
                        iCodec = data.getInt("iCodec")
                        sCacheKey = data.getString("sCacheKey")
                        iRecvBufferSize = data.getInt("iRecvBufferSize")
                    }
                    result.add(item)
                }
            }
        }
        return result
    }

    /**
     * The sub-map is read here only to decide whether to build the player now; the fields
     * themselves are written by initPlayer. An unknown type logs and builds nothing.
     */
    open fun setSongInfo(evvivoMap: HippyMap) {
        songInfo = evvivoMap
        val type = evvivoMap.getInt("type")
        var values: HippyMap? = null
        when (type) {
            1 -> {
                values = songInfo?.getMap("ugcInfo")
            }
            2 -> {
                values = songInfo?.getMap("normalInfo")
            }
            else -> {
                LogUtil.b(TAG, "not support type = $type")
            }
        }
        // These locals shadow the autoPlay and preload properties and do not change them.
        val autoPlay = values?.getBoolean("autoPlay") ?: false
        val preload = values?.getBoolean("preload") ?: false
        LogUtil.g(TAG, "setSongInfo type = $type, autoPlay = ${autoPlay}，preload = $preload")
        if (autoPlay || preload) {
            initPlayer()
        }
    }

    /**
     * Type 2 reads strCacheKey and vecMediaFmtInfo. Type 1 does not read them and clears
     * cacheKey and mediaFmtInfoList instead.
     */
    fun initPlayer(): Boolean {
        val type = songInfo?.getInt("type")
        LogUtil.g(TAG, "initDataAndPlayer type = $type")
        if (type == 2) {
            val value = songInfo?.getMap("normalInfo")
            url = value?.getString("url") ?: ""
            autoPlay = value?.getBoolean("autoPlay") ?: false
            preload = value?.getBoolean("preload") ?: false

            albumId = value?.getString("albumId") ?: ""
            videoId = value?.getString("videoID") ?: ""
            reportToken = value?.getString("strToken") ?: ""
            highlight = value?.getString("nth") ?:""
            loopPlayback = value?.getBoolean("loopPlayback") ?: false
            cacheKey = value?.getString("strCacheKey") ?: ""

            // Applies when the sub-map or its fromPage entry is missing, and is set on the manager
            // before playback starts.
            val fromPage = value?.getString("fromPage")
                ?: "shortplay_square_page.mono_short_drama_album.square_vdo"
            mPlayerManager.setFromPage(fromPage)

            // Read only for the log line below; nothing else uses it.
            val encrypted = value?.getBoolean("encrypted") ?: false
            mediaFmtInfoList = parseMediaFmtList(value?.getArray("vecMediaFmtInfo"))
            LogUtil.g(
                TAG,
                "type = $type, autoPlay = $autoPlay" + "，preload = $preload, loopPlayback = $loopPlayback, encrypted = $encrypted, cacheKey = $cacheKey, url = $url" +
                        "，mMediaFmtInfoList size =${mediaFmtInfoList?.size}, mAlbumId $albumId" + ", mVideoId $videoId mToken ${reportToken} mHighlight $highlight"
            )
            // Must come after every field above, because feedData reads them when startPlayback
            // builds the holder.
            startPlayback()
            notifyPreparing(101)
        } else if (type == 1) {
            val value = songInfo?.getMap("ugcInfo")
            url = value?.getString("url") ?: ""
            autoPlay = value?.getBoolean("autoPlay") ?: false
            preload = value?.getBoolean("preload") ?: false

            albumId = value?.getString("albumId") ?: ""
            videoId = value?.getString("videoID") ?: ""
            reportToken = value?.getString("strToken") ?: ""
            highlight = value?.getString("nth") ?: ""
            loopPlayback = value?.getBoolean("loopPlayback") ?: false
            cacheKey = ""
            mediaFmtInfoList = null

            val fromPage = value?.getString("fromPage")
                ?: "shortplay_square_page.mono_short_drama_album.square_vdo"
            mPlayerManager.setFromPage(fromPage)
            LogUtil.g(TAG, "type = $type, autoPlay = $autoPlay" + "，preload = $preload, encrypted = mAlbumId $albumId" + ", mVideoId $videoId mToken ${reportToken} mHighLight $highlight")
            startPlayback()
            notifyPreparing(101)
        } else {
            LogUtil.b(TAG, "not support type = $type")
            return false
        }
        return true
    }

    /**
     * Unlike stop, this destroys the manager and drops mediaHolder, so later pause, resume, seek
     * and setVoice return false until initPlayer runs again.
     */
    fun release(): Boolean {
        LogUtil.g(TAG, "release mediaHolder = ${mediaHolder != null}")
        notifyStop(101)
        mPlayerManager.destroy()
        mediaHolder = null
        songInfo = null
        autoPlay = false
        preload = false
        seekOverAutoPlay = null
        return true
    }

    /**
     * Resets the manager but keeps mediaHolder, so pause, resume and seek still return true
     * afterwards. songInfo is cleared, so a later non-preload play finds no type and builds
     * nothing.
     */
    fun stop(): Boolean {
        LogUtil.g(TAG, "stop mediaHolder = ${mediaHolder != null}")
        songInfo = null
        autoPlay = false
        preload = false
        seekOverAutoPlay = null
        notifyStop(101)
        mPlayerManager.reset()
        return true
    }

    /**
     * businessPlay is cleared before the holder check, so it is cleared even when this returns
     * false; the pause event goes out before the holder is paused.
     */
    fun pause(): Boolean {
        LogUtil.g(TAG, "pause mediaHolder = ${mediaHolder != null}")
        businessPlay = false
        return if (mediaHolder == null) false
        else {
            notifyPause(101)
            mediaHolder?.pausePlayback()
            true
        }
    }

    fun resume(): Boolean {
        LogUtil.g(TAG, "resume mediaHolder = ${mediaHolder != null}")
        return if (mediaHolder == null) false
        else {
            notifyStart(101)
            mediaHolder?.startPlayback()
            true
        }
    }

    /**
     * The volume and volumeSet are stored even without a holder, which returns false;
     * AudioFocusListener reads the stored value through currentVolume.
     */
    fun setVoice(volume: Float): Boolean {
        LogUtil.g(TAG, "setVoice mMediaHolder = ${mediaHolder != null}, volume = $volume")
        this.volume = volume
        volumeSet = true
        return if (mediaHolder == null) false
        else {
            mediaHolder?.setVolume(volume, volume)
            true
        }
    }

    /**
     * position is in seconds and the holder takes milliseconds, so 12 becomes 12000;
     * seekOverAutoPlay is stored only when a holder exists.
     */
    fun seek(position: Int, overAutoPlay: Boolean?): Boolean {
        LogUtil.g(TAG, "seek mMediaHolder = ${mediaHolder != null}, position = $position, seekOverAutoPlay = $overAutoPlay")
        return if (mediaHolder == null) false
        else {
            this.seekOverAutoPlay = overAutoPlay
            mediaHolder?.seekTo(position * 1000)
            true
        }
    }

    /**
     * Maps player states to events: 2 sends nothing, 8 start, 16 pause, 32 complete, 4 prepared,
     * and any other value stop. Each send depends on its enable flag.
     */
    private fun handlePlayerState(state: Int, view: KaraAudioView) {
        LogUtil.g(TAG, "onPlayerStateChanged[] state=$state")
        val value = HippyMap()
        when (state) {
            2 -> {}
            8 -> {
                if (view.onPlayStartCallbackEnabled) {
                    HippyViewEvent("onPlayStart").send(view, value)
                }
            }
            16 -> {
                if (view.onPlayPauseCallbackEnabled) {
                    HippyViewEvent("onPlayPause").send(view, value)
                }
            }
            32 -> {
                LogUtil.g(TAG, "onComplete onPlayCompleteCallBack = ${view.onPlayCompleteCallbackEnabled}")
                if (view.onPlayCompleteCallbackEnabled) {
                    HippyViewEvent("onPlayComplete").send(view, HippyMap())
                }
                // With looping on, completion calls play(false), which restarts the holder in
                // preload mode and rebuilds the player otherwise.
                if (view.loopPlayback) {
                    LogUtil.g(TAG, "onPlayComplete -> play again")
                    view.play(false)
                }
            }
            4 -> {
                LogUtil.g(TAG, "onPreparedListener autoPlay = ${view.autoPlay}, preload = ${view.preload}, bussinessPlay = ${view.businessPlay}")
                if (view.onPlayPreparedCallbackEnabled) {
                    HippyViewEvent("onPlayPrepared").send(view, HippyMap())
                }
                // Example: preload true with autoPlay and businessPlay false leaves the item
                // prepared and waiting for play; preload false starts it at once.
                if (view.autoPlay || !view.preload || view.businessPlay) {
                    if (view.businessPlay) {
                        view.businessPlay = false
                    }
                    ThreadUtil.runOnUiThread {
                        prepareAndPlay(view)
                    }
                }
            }
            else -> {
                if (view.onPlayStopCallbackEnabled) {
                    HippyViewEvent("onPlayStop").send(view, value)
                }
            }
        }

    }

    /**
     * The Int argument is not read; only the enable flag decides whether the event goes out.
     */
    open fun notifyPause(i: Int) {
        if (onPlayPauseCallbackEnabled) {
            HippyViewEvent("onPlayPause").send(this, HippyMap())
        }
    }

    open fun notifyStart(i: Int) {
        if (onPlayStartCallbackEnabled) {
            HippyViewEvent("onPlayStart").send(this, HippyMap())
        }
    }

    /**
     * Sends an event spelled OnPlayPreparing and returns false on every path.
     */
    fun notifyPreparing(i: Int): Boolean {
        if (onPreparingCallbackEnabled) {
            HippyViewEvent("OnPlayPreparing").send(this, HippyMap());
        }
        return false
    }

    fun notifyStop(i: Int) {
        if (onPlayStopCallbackEnabled) {
            HippyViewEvent("onPlayStop").send(this, HippyMap())
        }
    }

    /**
     * playerState is stored on the calling thread before the UI-thread post, so play sees the new
     * state even before the event is handled.
     */
    override fun onPlayStateChanged(state: Int) {
        playerState = state
        ThreadUtil.runOnUiThread {
            handlePlayerState(state, this)
        }

    }

    /**
     * Unlike the state and progress callbacks, this sends directly without posting through
     * ThreadUtil.
     */
    override fun onError(what: Int, extra: Int, msg: String) {
        if (onPlayErrorCallbackEnabled) {
            val evvivoMap = HippyMap().apply {
                pushInt("what", what)
                pushInt("extra", extra)
                pushString("message", msg)
            }
            HippyViewEvent("onPlayError").send(this@KaraAudioView, evvivoMap)
        }
    }

    open fun destroy() {
        release()
    }

    /**
     * Without a holder, 1 is converted, the same value playerState starts with.
     */
    fun getState(): Int {
        return StateConverter.toState(mediaHolder?.playType ?: 1)
    }

    private fun createPlayerManager(): SvSingleMediaPlayerManager {
        return SvSingleMediaPlayerManager(context, "evvivo_player")
    }

    fun getAlbumId(): Long {
        return NumberParseUtils.parseLongOrDefault(albumId)
    }

    fun getVideoId(): Long {
        return NumberParseUtils.parseLongOrDefault(videoId)
    }

    //是否过第一次设置声音
    var volumeSet: Boolean = false

    var autoReleaseEnabled: Boolean = false
    var volumeSetPending = false
    var loopPlayback: Boolean = false

    /**
     * Every call site passes this view; the start event follows the start call.
     */
    private fun prepareAndPlay(view: KaraAudioView) {
        view.mediaHolder?.startPlayback()
        view.notifyStart(101)
    }

    /**
     * The property reads and writes the same private volume that setVoice stores.
     */
    var currentVolume: Float
        get() = volume
        set(currentVolume) {
            volume = currentVolume
        }

    /**
     * Sets the same values as the property initializers.
     */
    init {
        playStartTime = -1L
        playerState = 1
    }

    /**
     * Returns the Context given to the constructor, the one the player manager is built with.
     */
    fun getMContext(): Context {
        return context
    }

}
