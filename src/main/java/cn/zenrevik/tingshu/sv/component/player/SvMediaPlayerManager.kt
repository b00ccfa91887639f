/*
 * Keeps a fixed pool of players for one fragment and assigns them to the holder being played and
 * any holders to preload. play() first reuses a player whose current holder has the same cache
 * key, then hands the remaining slots to free players in pool order and releases any players left
 * over. The playing slot's filter makes its player primary and lets it proceed only when
 * background play is allowed or the fragment is resumed; otherwise a resume action is stored.
 * Fragment lifecycle events run that stored action, pause the primary player, or destroy the pool.
 * Every player feeds one shared counter whose played time drives per-player time reports and a
 * login prompt for logged-out users.
 */
package cn.zenrevik.tingshu.sv.component.player

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import cn.zenrevik.tingshu.sv.common.app.SvActivity
import cn.zenrevik.tingshu.sv.common.app.SvFragment
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import cn.zenrevik.tingshu.sv.component.service.app.AppService

import dialog.BridgeCallback
import app.media.player.MediaHolder
import app.prefs.hashCodeString
import config.wns.newCachedValue
import trace.source.asTraceSource

import com.tencent.component.utils.LogUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 同类型多个播放器管理
 * - 在一个界面中保留 [maxCount] 个播放器实例（默认 3 个）
 */
class SvMediaPlayerManager(
    private val fragment: SvFragment,
    private val allowBackground: Boolean = false, // 是否允许后台播放
    private val maxCount: Int = 3, // 播放器实例个数
) : BaseSvMediaPlayerManager(), LifecycleEventObserver {

    companion object {
        private const val TAG = "SvMediaPlayerManager"

        /**
         * Default 180; checkShowLoginDialog compares it against whole seconds of watch time.
         */
        private val loginDialogDelayConfig = newCachedValue<Long>(
            "SwitchConfig", "kLogin_GuidePopViewDelaySec", 180
        )
        private val SHOW_LOGIN_DIALOG_PLAY_DURATION: Long by loginDialogDelayConfig

        /**
         * 根据 [key] 值获取播放器实例（用于配对 [PlayerSlot]）
         */
        private fun findPlayerByKey(players: List<SvMediaPlayer>, key: String): SvMediaPlayer? {
            // Returns the first player whose current holder has this cache key, or null when none
            // matches or a player has no holder.
            players.forEach {
                if (it.currentHolder()?.cacheKey == key) {
                    return it
                }
            }
            return null
        }
    }

    /**
     * Dispatchers.Main is the right-hand operand of plus, so it replaces any dispatcher in the
     * user-info context. Every pooled player receives this scope.
     */
    private val scope: CoroutineScope = CoroutineScope(AppService.get().getUserInfo().coroutineContext + Dispatchers.Main)

    /**
     * Pairs the fragment's hash string with this manager's so log lines from several managers can
     * be told apart.
     */
    val tag: String = "${fragment.hashCodeString()}/${hashCodeString()}"

    private val counter: SvMediaCounter = SvMediaCounter()
    @Volatile
    private var mPlayer: SvMediaPlayer? = null
        get() = field
    /**
     * Built on first access, which calls requireContext() and so needs the fragment attached at
     * that moment. Each player's state callback updates the shared counter, so the counter tracks
     * activity across the whole pool.
     */
    val players: Array<SvMediaPlayer> by lazy {
        Array(maxCount) {
            SvMediaPlayer(scope, fragment.requireContext(), fragment.asTraceSource(), audioFocusListener) { state: Int, playing: Boolean ->
                counter.updateActiveSource(state, playing)
            }
        }
    }

    /**
     * Passed to each PlayingSlot. Returning false stores a forced resume action, so start() runs
     * on the next ON_RESUME instead of now.
     */
    private val mPrimaryPlayerFilter: ((player: SvMediaPlayer) -> Boolean) = { player: SvMediaPlayer ->
        LogUtil.g(TAG, "setPrimaryPlayer[$tag]: player=[${player.name}]")
        setPrimaryPlayer(player)
        if (allowBackground || fragment.lifecycle.currentState == Lifecycle.State.RESUMED) {
            true
        } else {
            // 未创建/未启动：注册 OnResume doRegisterResumeAction
            registerForcedResume()
            false
        }
    }
    /**
     * Initial action for the first ON_RESUME. It is discarded by the first ON_PAUSE or replaced by
     * registerForcedResume().
     */
    private var mDoResumeAction: Runnable? = Runnable {
        // OnResume 时播放尚未初始化的当前播放器
        doResumeWithInit()
    }

    /**
     * Set by the login dialog's show callback so a second prompt is not requested while one is
     * open.
     */
    private var loginDialogShowing = false
    /**
     * Counter time at the last dismissal or skipped prompt; it is the baseline the next threshold
     * is measured from.
     */
    private var lastLoginDialogDismissTime: Long = 0
    /**
     * Counter time up to which play time has already been credited to a player.
     */
    var lastTickTime: Long = 0

    /**
     * Property initializers above this block run first, so an ON_RESUME that the lifecycle replays
     * during addObserver already sees the filter and the resume action.
     */
    init {
        fragment.lifecycle.addObserver(this)
        counter.listener = object : SvMediaCounter.PlaybackListener {
            override fun onPlayedTimeUpdated(playedTime: Long) {
                checkShowLoginDialog(playedTime)
            }

            override fun onPlayingChanged(playing: Boolean) {}
        }
        LogUtil.g(TAG, "InitManager[$tag]: AllowBackground=$allowBackground, MaxCount=$maxCount")
    }

    /**
     * 设置当前播放器, 并取消选中之前的播放器
     */
    fun setPrimaryPlayer(player: SvMediaPlayer?) {
        // Runs only on a real change. Switching to null from reset() or destroy() deactivates the
        // old player without crediting its time.
        if (player != mPlayer) {
            mPlayer?.deactivate()
            if (null != player) {
                updatePlayTime(mPlayer) // 切换前更新播放时长
            }
        }
        mPlayer = player
    }

    // 累计并上报播放器自上次记录以来的播放时长
    private fun updatePlayTime(player: SvMediaPlayer?) {
        // Example: counter at 65000 ms, lastTickTime 20000 gives delta 45000 ms, reported as 45 s
        // together with the duration in seconds; lastTickTime then becomes 65000. A null player
        // leaves lastTickTime unchanged.
        val playedTime = counter.playedTime
        if (player != null) {
            val delta = playedTime - lastTickTime
            player.addPlayTime(delta)
            player.reportPlayTime(delta / 1000, player.duration / 1000L)
            lastTickTime = playedTime
        }
    }

    /**
     * 暂停 [fragment] 绑定的 [SvMediaPlayer], 并注册 `doResumeAction`
     */
    private fun tryPausePrimary() {
        // Cleared first so that a later resume does nothing unless a playing player was actually
        // paused. With background play allowed, the initial init action is dropped as well.
        mDoResumeAction = null
        if (allowBackground) {
            LogUtil.g(TAG, "tryPausePrimaryPlayer[$tag] cancel with allow background")
            return
        }
        LogUtil.g(TAG, "tryPausePrimaryPlayer[$tag]")
        val player = mPlayer
        if (player != null && player.isPlaying) {
            // Resumes whichever player is primary at ON_RESUME, which may differ from the one
            // paused here.
            mDoResumeAction = Runnable {
                doResume()
            }
            LogUtil.g(TAG, "tryPausePrimaryPlayer[$tag] registered action")
            updatePlayTime(player) // 切换前更新播放时长
            player.pause()
        }
    }

    /**
     * 强制注册 `doResumeAction`
     */
    private fun registerForcedResume() {
        LogUtil.g(TAG, "forceRegisterResumeAction[$tag]")
        mDoResumeAction = Runnable {
            LogUtil.g(TAG, "forceRegisterResumeAction[$tag] invoke")
            mPlayer?.start()
        }
    }

    /**
     * 执行 `doResumeAction`, 并置空
     */
    private fun tryResumePrimary() {
        mDoResumeAction?.let {
            LogUtil.g(TAG, "tryResumePrimaryPlayer[$tag]")
            // Cleared before running, so each registered action runs at most once.
            mDoResumeAction = null
            it.run() // doResumeAction
        }
    }

    // 当前播放器不存在时 忽略 doResume 事件
    private fun doResumeWithInit() {
        mPlayer?.let {
            // A player that is already prepared is left alone; only an uninitialised primary
            // player is started.
            if (!it.isPrepared) {
                LogUtil.g(TAG, "DoResumeActionWithInit[$tag]")
                it.start()
            }
        }
    }

    // 当前播放器不存在时 doResume 为无操作
    private fun doResume() {
        LogUtil.g(TAG, "DoResumeAction[$tag]")
        mPlayer?.start()
    }

    /**
     * 获取[fragment]实例绑定的播放器
     */
    override fun getPlayer(): SvMediaPlayer? {
        return mPlayer
    }

    fun getPlayTime(): Long {
        return counter.playedTime
    }

    /**
     * 重置：清空当前播放器并释放所有播放器
     */
    fun reset() {
        LogUtil.g(TAG, "reset[$tag]")
        setPrimaryPlayer(null)
        players.forEach { player ->
            PlayerSlot.ReleaseHelper.execute(player)
        }
    }

    // 播放
    fun play(playHolder: MediaHolder, vararg readyHolders: MediaHolder?) {
        // Insertion order decides which free player each unmatched slot gets, with the playing
        // slot first. A later holder with a key that is already queued replaces that entry's slot
        // but keeps its position.
        val holders = LinkedHashMap<String, PlayerSlot>()
        val unpairedPlayers = players.toMutableList()
        // 1.play
        LogUtil.g(TAG, "start[$tag]: play=[${playHolder.tag}]")
        run {
            val key = playHolder.cacheKey
            val slot = PlayerSlot.PlayingSlot(playHolder, mPrimaryPlayerFilter)
            // Matched players are removed from the free list, so a second holder with the same key
            // cannot claim the same player.
            val existPlayer = findPlayerByKey(unpairedPlayers, key)
            if (null != existPlayer) {
                unpairedPlayers.remove(existPlayer)
                slot.execute(existPlayer)
            } else {
                holders[key] = slot
            }
        }
        readyHolders.forEach { holder ->
            holder?.run {
                LogUtil.g(TAG, "start[${this@SvMediaPlayerManager.tag}]: ready=[${holder.tag}]")
                val key = holder.cacheKey
                val slot = PlayerSlot.ReadySlot(holder)
                val existPlayer = findPlayerByKey(unpairedPlayers, key)
                if (null != existPlayer) {
                    unpairedPlayers.remove(existPlayer)
                    slot.execute(existPlayer)
                } else {
                    holders[key] = slot
                }
            }
        }
        // 释放失效的播放器
        if (holders.size > unpairedPlayers.size) {
            val e = IllegalArgumentException("UnPariHolderSize(${holders.size}) > UnPariPlayer(${unpairedPlayers.size})")
            LogUtil.c(TAG, "start[$tag]: error", e)
            return
        } else {
            if (holders.isNotEmpty()) {
                val itr = holders.iterator()
                while (itr.hasNext()) {
                    val entry = itr.next()
                    // Free players are taken in pool array order.
                    val player = unpairedPlayers.removeAt(0)
                    entry.value.execute(player)
                }
            }
            // Players matched to no requested holder are released.
            unpairedPlayers.forEach { player ->
                PlayerSlot.ReleaseHelper.execute(player)
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        LogUtil.g(TAG, "onStateChanged[$tag]：$event")
        when (event) {
            Lifecycle.Event.ON_RESUME -> tryResumePrimary()
            Lifecycle.Event.ON_PAUSE -> tryPausePrimary()
            Lifecycle.Event.ON_DESTROY -> destroy()
            else -> {
            }
        }
    }

    /**
     * 检查是否需要显示登录弹窗
     */
    private fun checkShowLoginDialog(totalTime: Long) {
        // Example: totalTime 185000 ms and a baseline of 5000 give (180000)/1000 = 180, equal to
        // the default. Integer division and an exact equality mean the prompt fires only when the
        // computed second hits the threshold exactly.
        val totalWatchTime = (totalTime - lastLoginDialogDismissTime) / 1000
        if (!AccountService.instance.isLoggedIn && !loginDialogShowing) {
            if (totalWatchTime == SHOW_LOGIN_DIALOG_PLAY_DURATION) {
                LogUtil.g(TAG, "checkShowLoginDialog: totalTime = $totalTime" + ", mLastLoginDialogDismissWatchTime = " + lastLoginDialogDismissTime + ", SHOW_LOGIN_DIALOG_PLAY_DURATION = " + SHOW_LOGIN_DIALOG_PLAY_DURATION)
                fragment.lifecycleScope.launch(Dispatchers.Main) {
                    // 当前 Activity 已有弹窗显示时不弹出
                    val activity = fragment.activity
                    if (activity is SvActivity && activity.dialogDispatcher.hasShowingDialog()) {
                        LogUtil.g(TAG, "checkShowLoginDialog: isExistShowingDialog, ignore")
                        // Another dialog counts as a dismissal: the baseline moves to now, so the
                        // next attempt waits a full interval.
                        lastLoginDialogDismissTime = counter.playedTime
                        return@launch
                    }

                    AccountService.instance.showLoginBlock(
                        blockMode = AccountService.BlockMode.DIALOG,
                        fromTag = TAG,
                        options = BridgeCallback.Options { show: Boolean ->
                                LogUtil.g(TAG, "checkShowLoginDialog: onShow = $show")
                                // The dismissal time becomes the new baseline, restarting the
                                // count toward the next prompt.
                                loginDialogShowing = show
                                if (!show) {
                                    lastLoginDialogDismissTime = counter.playedTime
                                }
                        })
                }
            }
        }
    }

    // 必要事件：fragment.onDestroy
    private fun destroy() {
        LogUtil.g(TAG, "destroy[$tag]")
        // Clearing the primary player first deactivates it before every pooled player is handed to
        // DestroyHelper.
        setPrimaryPlayer(null)
        players.forEach {
            PlayerSlot.DestroyHelper.execute(it)
        }
    }
}
