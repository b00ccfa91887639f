/*
 * Wraps one FeedData item and connects an SvMediaPlayer with a DisplayView, either of which can be
 * bound or released on its own at any time. Playback commands and state queries go to the bound
 * player. When no player is bound they do nothing or return fixed defaults, and video size falls
 * back to the feed's video detail. Whenever the player or the view binding really changes, the
 * holder links them again, giving the player the view's TextureView and pushing the current
 * playing state; a view change also pushes the video size. Player callbacks (errors, buffering,
 * state, size) are relayed to whichever view is bound.
 */
package app.media.player

import android.view.TextureView
import androidx.annotation.CallSuper
import app.prefs.hashCodeString
import cn.zenrevik.tingshu.sv.common.bean.FeedData
import cn.zenrevik.tingshu.sv.component.player.SvMediaParams
import cn.zenrevik.tingshu.sv.component.player.SvMediaPlayer
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Holds the binding state for one feed item; subclasses hook into the open callbacks, most of
 * which are marked CallSuper so the forwarding to the view still happens.
 */
open class MediaHolder(
    /**
     * 对应的音频数据实体对象
     */
    val mFeedData: FeedData,
) {

    companion object

    /**
     * Volatile so that a player assigned by setPlayer on one thread is seen by reads of it on
     * other threads.
     */
    @Volatile
    var player: SvMediaPlayer? = null

    /**
     * Volatile for the same reason as player; only setView writes it.
     */
    @Volatile
    var displayView: DisplayView? = null

    /**
     * 播放器配置
     */
    val mediaParams: SvMediaParams = SvMediaParams(mFeedData)

    /**
     * Combines this holder's hash string with the source key, so log lines from different holders
     * for the same source can still be told apart.
     */
    val tag: String = "H_${this.hashCodeString()}/${mediaParams.getSourceKey()}"
    /**
     * Open so subclasses can supply their own tag; by default it is the same as tag.
     */
    open val tagOrNull: String get() = tag

    /*-----------------------------动作操作相关-----------------------------*/
    /*-----------------------------动作操作相关-----------------------------*/
    /*-----------------------------动作操作相关-----------------------------*/
    /*-----------------------------动作操作相关-----------------------------*/

    /**
     * 播放
     */
    fun startPlayback() {
        // Most members in this class start with this guard: if the given SwordSwitches bit is set
        // and SwordProxy reports the call as supported, the proxy handles it and the rest of the
        // body is skipped.
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[781].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 6250).isSupported
        ) {
            return
        }
        // Does nothing if no player is bound yet; the call is not queued for a later player.
        player?.start()
    }

    /**
     *  暂停
     */
    fun pausePlayback() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[781].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 6253).isSupported
        ) {
            return
        }
        player?.pause()
    }

    /**
     *  设置静音
     */
    fun setMute(enable: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[784].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(enable, this, 6278).isSupported
        ) {
            return
        }
        player?.setMute(enable)
    }

    /**
     *  设置音量
     */
    fun setVolume(left: Float, right: Float) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[784].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(left, right), this, 6275).isSupported
        ) {
            return
        }
        player?.setVolume(left, right)
    }

    /**
     * 根据进度比例调整进度
     */
    fun seekToFraction(positionFraction: Float) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[782].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(positionFraction, this, 6258).isSupported
        ) {
            return
        }
        // Multiplies duration by the fraction and truncates. For example, duration 200000 and
        // fraction 0.25 give seekTo(50000). The fraction is not clamped, and with no player
        // duration is 0, so this seeks to 0, which seekTo then ignores.
        seekTo((duration * positionFraction).toInt())
    }

    /**
     *  根据时间调整进度
     */
    fun seekTo(position: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[781].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(position, this, 6256).isSupported
        ) {
            return
        }
        player?.seekTo(position)
    }

    /**
     * 循环播放: kept for a player bound later (it reads it when it prepares) and passed to the one
     * bound now.
     */
    private var mLooping = false

    /**
     * Returns the stored flag rather than asking the player, so it answers even when no player is
     * bound.
     */
    fun isLooping(): Boolean = mLooping

    /**
     * Unlike the other commands, this has no proxy guard, so the flag is always stored.
     */
    fun setLooping(looping: Boolean) {
        mLooping = looping
        // Only the currently bound player is updated; with none bound, only mLooping changes.
        player?.setLooping(looping)
    }

    /**
     *  设置播放速度
     */
    fun setSpeed(speed: Float) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[782].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(speed, this, 6262).isSupported
        ) {
            return
        }
        player?.setSpeed(speed)
    }

    /*-----------------------------状态相关接口-----------------------------*/
    /*-----------------------------状态相关接口-----------------------------*/
    /*-----------------------------状态相关接口-----------------------------*/
    /*-----------------------------状态相关接口-----------------------------*/

    open val cacheKey: String
        get() {
            // Open getter; by default the cache key is the same source key that mediaParams gives,
            // and that key also appears in tag.
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[773].toInt() shr 2 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 6187)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String
                }
            }
            return mediaParams.getSourceKey()
        }

    val playType: Int
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[783].toInt() shr 6 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 6271)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Int
                }
            }
            // Defaults to 1 when no player is bound.
            return player?.playType ?: 1
        }

    val playbackSpeed: Float
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[783].toInt() shr 1 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 6266)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Float
                }
            }
            // Defaults to normal speed 1F when no player is bound.
            return player?.speed ?: 1F
        }

    val duration: Int
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[780].toInt() shr 6 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 6247)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Int
                }
            }
            // Defaults to 0 with no player, which also makes seekToFraction seek to 0.
            return player?.duration ?: 0
        }

    val isPlaying: Boolean
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[780].toInt() shr 3 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 6244)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Boolean
                }
            }
            // False when no player is bound.
            return player?.isPlaying ?: false
        }

    val isPrepared: Boolean
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[780].toInt() shr 1 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 6242)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Boolean
                }
            }
            // False when no player is bound.
            return player?.isPrepared ?: false
        }

    val videoWidth: Int?
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[771].toInt() shr 7 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 6176)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Int?
                }
            }
            // The player's width counts only if positive. Otherwise the feed's video detail width
            // is used, and that value may itself be 0. For example, the player reports 0 before
            // preparing and the detail says 720, so the result is 720. There is no detail either,
            // so the result is null.
            var videoWidth = player?.videoWidth ?: 0
            if (videoWidth > 0) {
                return videoWidth
            }
            val videoDetail = mFeedData.getCellVideoDetail()
            if (videoDetail != null) {
                return videoDetail.iWidth
            }
            return null
        }

    val videoHeight: Int?
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[773].toInt() shr 0 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 6185)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Int?
                }
            }
            // Same fallback order as videoWidth: positive player height, then the feed's detail
            // height, then null.
            val videoHeight = player?.videoHeight ?: 0
            if (videoHeight > 0) {
                return videoHeight
            }
            val videoDetail = mFeedData.getCellVideoDetail()
            if (videoDetail != null) {
                return videoDetail.iHeight
            }
            return null
        }

    /*-----------------------------Player相关接口-----------------------------*/
    /*-----------------------------Player相关接口-----------------------------*/
    /*-----------------------------Player相关接口-----------------------------*/
    /*-----------------------------Player相关接口-----------------------------*/

    fun bindPlayer(player: SvMediaPlayer) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[773].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(player, this, 6188).isSupported
        ) {
            return
        }
        // Logs both the incoming player and the current one, then delegates. A repeat bind of the
        // same player is dropped in setPlayer.
        LogUtil.g("SvMediaHolder", "bindPlayer[${tag}]:${player.name}, current=${this.player?.name}")

        setPlayer(player)
    }

    internal fun releasePlayer(player: SvMediaPlayer) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[773].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(player, this, 6192).isSupported
        ) {
            return
        }
        LogUtil.g("SvMediaHolder", "releasePlayer[${tag}]:${player.name}, current=${this.player?.name}")
        // Clears the binding only if the given player is still the bound one. A late release from
        // a player that has already been replaced therefore leaves the newer binding in place.
        if (this.player == player) {
            setPlayer(null)
        }
    }

    internal fun setPlayer(player: SvMediaPlayer?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[771].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(player, this, 6172).isSupported
        ) {
            return
        }
        // Rebinding the same player, or clearing when already null, returns here.
        // onPlayBindChanged then fires only on a real change.
        if (player == this.player) {
            return
        }
        this.player = player
        // Runs after the field is assigned, so the relinking sees the new player.
        onPlayBindChanged()
    }

    /*-----------------------------View相关接口-----------------------------*/
    /*-----------------------------View相关接口-----------------------------*/
    /*-----------------------------View相关接口-----------------------------*/
    /*-----------------------------View相关接口-----------------------------*/


    fun bindView(displayView: DisplayView) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[774].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(displayView, this, 6194).isSupported
        ) {
            return
        }
        // Logs the incoming and current view, then delegates to setView, which drops a repeat
        // bind.
        LogUtil.g("SvMediaHolder", "bindView[${tag}]:${displayView.name}, current=${this.displayView?.name}")

        setView(displayView)
    }

    internal fun releaseView(displayView: DisplayView) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[774].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(displayView, this, 6197).isSupported
        ) {
            return
        }
        LogUtil.g("SvMediaHolder", "releaseView[${tag}]:${displayView.name}, current=${this.displayView?.name}")

        // Unbinds only if this view is still the bound one, so releasing a view that has already
        // been replaced has no effect.
        if (this.displayView == displayView) {
            setView(null)
        }
    }

    internal fun setView(view: DisplayView?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[771].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(view, this, 6174).isSupported
        ) {
            return
        }
        // Same-view or null-to-null assignments stop here, so onBind and onViewBindChanged fire
        // only on a real change.
        if (view == displayView) {
            return
        }
        displayView = view
        // The view is told after displayView is set, so inside onBind the holder already reports
        // it as bound. Clearing to null notifies no view.
        view?.onBind(this)

        onViewBindChanged()
    }

    /*-----------------------------内部处理相关接口-----------------------------*/
    /*-----------------------------内部处理相关接口-----------------------------*/
    /*-----------------------------内部处理相关接口-----------------------------*/
    /*-----------------------------内部处理相关接口-----------------------------*/

    /**
     * Player绑定修改
     */
    protected open fun onPlayBindChanged() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[774].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 6200).isSupported
        ) {
            return
        }
        LogUtil.g("SvMediaHolder", "onPlayBindChanged[${tag}]")
        // A player change only relinks the surface and playing state; it does not push the video
        // size.
        bindViewAndPlayer()
    }

    /**
     * View绑定修改
     */
    protected open fun onViewBindChanged() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[774].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 6199).isSupported
        ) {
            return
        }
        LogUtil.g("SvMediaHolder", "onViewBindChanged[${tag}]")
        bindViewAndPlayer()
        // A new view also gets the current video size, since it has not yet been told the
        // dimensions.
        bindVideoSize()
    }

    @CallSuper
    open fun onError(errorCode: Int, extra: Int, msg: String) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[779].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(errorCode, extra, msg), this, 6239).isSupported
        ) {
            return
        }
        // Errors reach the view only if one is bound; otherwise they are dropped here.
        displayView?.onError(errorCode, extra, msg)
    }

    /**
     * 重置
     */
    @CallSuper
    open fun onHolderReset() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[778].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 6227).isSupported
        ) {
            return
        }
        // On reset, the bound view gets its onAttached callback.
        displayView?.onAttached()
    }

    /**
     * Empty hook; CallSuper asks overriders to call it.
     */
    @CallSuper
    open fun onReset() {}

    /**
     * Empty hook; CallSuper asks overriders to call it.
     */
    @CallSuper
    open fun onResume() {}

    @CallSuper
    internal open fun onPlayStateChanged(newState: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[779].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(newState, this, 6235).isSupported
        ) {
            return
        }
        // Forwards the raw state value unchanged to the bound view, if any.
        displayView?.onPlayStateChanged(newState)
    }

    @CallSuper
    internal open fun onPlayingChanged(isPlaying: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[778].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(isPlaying, this, 6231).isSupported
        ) {
            return
        }
        // Forwards the playing flag to the bound view; bindViewAndPlayer also pushes this value
        // when the binding changes.
        displayView?.onPlayingChanged(isPlaying)
    }

    @CallSuper
    open fun onViewSizeChanged(width: Int, height: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[777].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(width, height), this, 6221).isSupported
        ) {
            return
        }
        // Forwards the view size to the bound view unchanged.
        displayView?.onViewSizeChanged(width, height)
    }

    @CallSuper
    open fun onVideoSizeChanged2(width: Int, height: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[776].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(width, height), this, 6212).isSupported
        ) {
            return
        }
        LogUtil.g("SvMediaHolder", "onVideoSizeChanged[${tag}] width=$width, height=$height")
        // The width and height passed in are only logged. The view receives videoWidth and
        // videoHeight instead, which read the player first. For example, a callback of 1280x720
        // reaches the view as 1280x720 only if the player also reports those positive values.
        bindVideoSize()
    }

    @CallSuper
    open fun onBufferingUpdate(position: Int, totalDuration: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[777].toInt() shr 0 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(position, totalDuration), this, 6217).isSupported
        ) {
            return
        }
        // Forwards buffering progress to the bound view, if any.
        displayView?.onBufferingUpdate(position, totalDuration)
    }

    @CallSuper
    open fun onBufferingChanged(isBuffering: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[777].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(isBuffering, this, 6223).isSupported
        ) {
            return
        }
        // Forwards the buffering flag to the bound view, if any.
        displayView?.onBufferingChanged(isBuffering)
    }

    fun setDisplayVisible(isVisible: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[785].toInt() shr 0 and 1) > 0 &&
            SwordProxy.proxyOneArg(isVisible, this, 6281).isSupported
        ) {
            return
        }
        // Visibility is delivered through the view's onLoadingChanged callback with the same
        // boolean.
        displayView?.onLoadingChanged(isVisible)
    }

    /*-----------------------------Binding相关接口-----------------------------*/
    /*-----------------------------Binding相关接口-----------------------------*/
    /*-----------------------------Binding相关接口-----------------------------*/
    /*-----------------------------Binding相关接口-----------------------------*/

    internal fun bindViewAndPlayer() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[775].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 6202).isSupported
        ) {
            return
        }
        // Linking needs both ends, so it returns quietly until a view and a player are both bound.
        // This is why it is called from both bind-change hooks.
        val view = displayView ?: return
        val player = player ?: return

        // If the view has no TextureView, the player gets no surface here, but the view still
        // receives the player's current playing state.
        LogUtil.g("SvMediaHolder", "twoWayBinding[${tag}], view=${view.name}, player=${player.name}")

        //view 绑定播放器
        view.textureView?.let { player.setTextureView(it) }
        //播放器回调UI
        view.onPlayingChanged(player.isPlaying)
    }

    internal fun bindVideoSize() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[775].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 6203).isSupported
        ) {
            return
        }
        // Pushes a size only when both dimensions resolve to non-null. With no player size and no
        // feed video detail, the view is not told anything.
        videoWidth?.let { w ->
            videoHeight?.let { h ->
                LogUtil.g("SvMediaHolder", "bindVideoSize[${tag}], w=$w, h=$h")
                displayView?.onVideoSizeChanged(w, h)
            }
        }
    }

    /*-----------------------------DisplayView-----------------------------*/
    /*-----------------------------DisplayView-----------------------------*/
    /*-----------------------------DisplayView-----------------------------*/
    /*-----------------------------DisplayView-----------------------------*/

    open interface DisplayView {

        /**
         * View的名字
         */
        val name: String
            get() {
                // Default name is "V_" plus the view's hash string, used in the holder's log
                // lines. The proxy may replace it.
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[765].toInt() shr 2 and 1) > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(this, null, 6123)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as String
                    }
                }
                return "V_${this.hashCodeString()}"
            }

        /**
         * 播放画面所关联的
         */
        val textureView: TextureView?

        /**
         * 绑定
         */
        fun onBind(holder: MediaHolder) {
            // Default onBind does nothing beyond the proxy guard; implementers override it to keep
            // the holder.
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[765].toInt() shr 3 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, holder), null, 6124).isSupported
            ) {
                return
            }
        }

        /**
         * Default no-op callbacks follow, so an implementer overrides only the events it needs.
         */
        fun onAttached() {}

        fun onViewSizeChanged(width: Int, height: Int) {}

        fun onVideoSizeChanged(width: Int, height: Int) {}

        fun onPlayStateChanged(newState: Int) {}

        fun onPlayingChanged(isPlaying: Boolean) {}

        fun onBufferingUpdate(position: Int, totalDuration: Int) {}

        fun onBufferingChanged(isBuffering: Boolean) {}

        fun onLoadingChanged(isLoading: Boolean) {}

        /**
         * Default error handling does nothing beyond the proxy guard.
         */
        fun onError(errorCode: Int, subErrorCode: Int, msg: String) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[765].toInt() shr 5 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, errorCode, subErrorCode, msg), null, 6126).isSupported
            ) {
                return
            }
        }
    }
}
