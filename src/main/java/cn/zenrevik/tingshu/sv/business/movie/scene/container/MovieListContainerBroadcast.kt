/*
 * Ties a BroadcastReceiver on the app-wide LocalBroadcastManager to a MovieListContainerFragment's
 * lifecycle and relays events to its MovieListContainerPresenter. observeLifecycle adds this
 * object as a lifecycle observer. ON_CREATE then registers for the collect-changed and
 * quality-switch actions, ON_DESTROY unregisters, and ON_STOP broadcasts the current video's play
 * position as action_play_progress. A collect change updates the presenter's list repository when
 * the album matches; a quality-switch success schedules a seek, resets the catalog repository and
 * dismisses the presenter's dialog. Each method first checks a SwordSwitches.switches1 bit and
 * defers to SwordProxy when the proxy reports support.
 */
package cn.zenrevik.tingshu.sv.business.movie.scene.container

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import app.core.AppContextHolder2

/**
 * 监听本地广播
 * 1. album_movie_action_collect_changed 外层收藏发生变化
 * 2. action_switch_success 视频清晰度切换成功后
 */
class MovieListContainerBroadcast(
    private val mFragment: MovieListContainerFragment,
    private val mPresenter: MovieListContainerPresenter
) : BroadcastReceiver(), LifecycleEventObserver {

    private fun register() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[247].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 1979)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // The receiver is registered against the application context from AppContextHolder2, not
        // the fragment's context, so only unregister removes it.
        val filter = IntentFilter().apply {
            addAction("album_movie_action_collect_changed")
            addAction("action_switch_success")
        }
        LocalBroadcastManager
            .getInstance(AppContextHolder2.getContext())
            .registerReceiver(this, filter)
    }

    /**
     * Dispatches by action; any other action is ignored.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[249].toInt() shr 5 and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf(context,intent), this, 1998)
            if (proxyMoreArgs.isSupported) {
                return
            }
        }
        if (intent.action == "album_movie_action_collect_changed") {
            handleCollectChanged(context, intent)
            return
        }
        if (intent.action == "action_switch_success") {
            handleSwitchSuccess(context, intent)
            return
        }
    }

    private fun handleSwitchSuccess(context: Context, intent: Intent) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[251].toInt() shr 2 and 1) > 0) {
            val proxyOneArg =
                SwordProxy.proxyMoreArgs(arrayOf(context,intent), this, 2011)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        val arg =
            intent.getBundleExtra("intent_key_arg_bundle")
        // When the bundle extra is missing, the id is -1. When the bundle exists but lacks
        // key_video_id, getLong returns 0 instead.
        val targetVideoId = arg?.getLong("key_video_id") ?: -1L
        mPresenter.seekWhenResumed(targetVideoId)
        // 清除重复恢复进度标志
        mPresenter.catalogRepository.reset()
        // 关闭切换清晰度对话框
        mPresenter.dismissDialog()
    }

    private fun handleCollectChanged(context: Context, intent: Intent) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[250].toInt() shr 3 and 1) > 0) {
            val proxyOneArg =
                SwordProxy.proxyMoreArgs(arrayOf(context,intent), this, 2004)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // Missing extras default to album id 0 and collected false.
        val albumId = intent.getLongExtra("key_album_id", 0)
        val collected = intent.getBooleanExtra("key_collected", false)
        // 判断下albumId是否相同
        if (mPresenter.albumId != albumId) return
        LogUtil.g(TAG, "onReceive: albumId=$albumId, collected=$collected")
        // Only broadcasts for the album this presenter shows get this far; the check above returns
        // on any other album.
        mPresenter.listRepository.updateCollected(collected)
    }

    private fun unregister() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[248].toInt() shr 0 and 1) > 0) {
            val proxyOneArg =
                SwordProxy.proxyOneArg(null, this, 1985)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        LocalBroadcastManager.getInstance(AppContextHolder2.getContext())
            .unregisterReceiver(this)
    }

    /**
     * Can be called after the fragment is created, because Lifecycle brings a new observer up to
     * the current state, so ON_CREATE and registration still happen. Adding the same observer a
     * second time has no effect.
     */
    fun observeLifecycle() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[245].toInt() shr 2 and 1) > 0) {
            val proxyOneArg =
                SwordProxy.proxyOneArg(null, this, 1963)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        mFragment.lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[246].toInt() shr 0 and 1) > 0) {
            val proxyOneArg =
                SwordProxy.proxyMoreArgs(arrayOf(source,event), this, 1969)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // ON_STOP can fire several times in one fragment lifetime, so a progress broadcast goes
        // out each time the fragment leaves the foreground.
        when (event) {
            // 注册广播
            Lifecycle.Event.ON_CREATE -> register()
            Lifecycle.Event.ON_DESTROY -> unregister()
            Lifecycle.Event.ON_STOP -> {
                // 发送播放进度
                sendPlayProgress()
            }
            else -> {}
        }
    }

    private fun sendPlayProgress() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[248].toInt() shr 4 and 1) > 0) {
            val proxyOneArg =
                SwordProxy.proxyOneArg(null, this, 1989)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // Nothing is sent when the pager has no current model.
        val video = mPresenter.pagerHelper.getCurrentModel() ?: return
        val videoId = video.videoId
        val albumId = video.albumId
        val position = mPresenter.pagerHelper.getProgress().currentPosition
        LogUtil.g(
            TAG,
            "sendPlayProgressBroadcast: videoId=$videoId, albumId=$albumId, progress=$position"
        )
        val intent =
            Intent("action_play_progress").apply {
                putExtra("key_video_id", videoId)
                putExtra("key_album_id", albumId)
                // The extra carries position / 1000; with an integer position such as 65432, it
                // carries 65.
                putExtra("key_video_position", position / 1000)
            }
        LocalBroadcastManager
            .getInstance(AppContextHolder2.getContext())
            .sendBroadcast(intent)
    }

    companion object {
        private const val TAG = "MovieListContainerBroadcast"
    }
}
