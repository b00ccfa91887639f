/*
 * Runs a single lazily created SvMediaPlayer for one page session and tracks which player is
 * current. onReady makes that player current and prepares a holder on it. start plays a holder
 * only while a player is current, so it needs onReady first. reset and destroy first clear the
 * current player, which deactivates it and flushes its progress, and then reset or destroy it.
 * Play time comes from a SvMediaCounter that the player feeds through its callback, and
 * updateProgress reports only the time elapsed since the previous report.
 */
package cn.zenrevik.tingshu.sv.component.player

import android.content.Context
import cn.zenrevik.tingshu.sv.component.service.app.AppService
import com.tencent.component.utils.LogUtil
import app.media.player.MediaHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import trace.source.MutableTraceSourceProvider
import trace.source.TraceSourceFactory
import app.prefs.hashCodeString

class SvSingleMediaPlayerManager(
    val mContext: Context,
    pageId: String,
    fromPage: String = ""
) : BaseSvMediaPlayerManager() {
    /**
     * The user-info coroutine context plus Dispatchers.Main means work launched in this scope runs
     * on the main thread.
     */
    val scope: CoroutineScope = CoroutineScope(AppService.get().getUserInfo().coroutineContext.plus(Dispatchers.Main))
    private val counter = SvMediaCounter()
    /**
     * Combines hashes of the context and this manager so log lines can be told apart per session.
     */
    val sessionTag: String = "${mContext.hashCodeString()}/${hashCodeString()}"
    val stats: MutableTraceSourceProvider = TraceSourceFactory.create(pageId, fromPage)
    /**
     * reset and destroy also read this, so calling them before onReady creates a player only to
     * reset or destroy it.
     */
    val lazyPlayer = lazy { createPlayer() }
    /**
     * Holds counter.playedTime from the last report and serves as the baseline for the next delta.
     */
    private var lastUpdateTime = 0L

    /**
     * The current player, or null while none is active; the lazily created instance outlives it.
     */
    @Volatile
    private var player: SvMediaPlayer? = null

    override fun getPlayer(): SvMediaPlayer? {
        return player
    }

    private fun obtainPlayer(): SvMediaPlayer {
        return lazyPlayer.value
    }

    private fun createPlayer(): SvMediaPlayer {
        return SvMediaPlayer(scope, mContext, stats, audioFocusListener) { index, foreground ->
            counter.updateActiveSource(index, foreground)
        }
    }

    fun destroy() {
        LogUtil.g("SvSingleMediaPlayerManager", "destroy[$sessionTag]")
        // Clearing first deactivates the player and flushes its progress before it is destroyed.
        setPlayer(null)
        PlayerSlot.DestroyHelper.execute(obtainPlayer())
    }

    fun onReady(playHolder: MediaHolder) {
        LogUtil.g("SvSingleMediaPlayerManager", "ready[$sessionTag]: play=[${playHolder.tag}]")
        setPlayer(obtainPlayer())
        player?.let {
            PlayerSlot.ReadySlot(playHolder).execute(it)
        }
    }

    // Reports the time counted since the previous update to the given player.
    fun updateProgress(player: SvMediaPlayer?) {
        val now = counter.playedTime
        player?.let {
            // Example: playedTime 12500 with baseline 5000 gives 7500 ms to addPlayTime and 7
            // seconds to reportPlayTime, because the values are Long and division truncates.
            val duration = now - lastUpdateTime
            it.addPlayTime(duration)
            it.reportPlayTime(
                duration / 1000,
                it.duration / 1000L
            )
            // With a null player the baseline stays put, so the elapsed time carries over into the
            // next report.
            lastUpdateTime = now
        }
    }

    fun reset() {
        LogUtil.g("SvSingleMediaPlayerManager", "reset[$sessionTag]")
        setPlayer(null)
        PlayerSlot.ReleaseHelper.execute(obtainPlayer())
    }

    // When the current player is dropped, it is deactivated and its progress flushed first.
    private fun setPlayer(player: SvMediaPlayer?) {
        // This is true only when a non-null current player is being cleared; setting a player or
        // re-setting the same one skips the flush.
        if (player != this.player && player == null) {
            this.player?.deactivate()
            updateProgress(this.player)
        }
        this.player = player
    }

    fun start(playHolder: MediaHolder) {
        LogUtil.g("SvSingleMediaPlayerManager", "start[$sessionTag]: play=[${playHolder.tag}]")
        // The callback always returns true, so a current player always starts; with no current
        // player nothing happens.
        player?.let {
            PlayerSlot.PlayingSlot(playHolder) { true }.execute(it)
        }
    }

    companion object

    fun setFromPage(fromPage: String) {
        // stats is the same provider handed to the player, so the change reaches it as well.
        stats.fromPage = fromPage
    }
}
