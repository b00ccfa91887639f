/*
 * Listens for three local broadcast actions and turns them into presenter-side updates for the
 * movie list: collect state changes, completed reward-ad unlocks and a switch-success signal.
 * Registration follows the fragment's lifecycle: the init block adds this object as a lifecycle
 * observer, ON_CREATE registers it with LocalBroadcastManager, and ON_DESTROY unregisters it.
 * onReceive routes each action to one handler. Each handler reads its extras from the Intent and
 * acts through the presenter passed in. Every method first consults a SwordSwitches bit and
 * returns early when SwordProxy reports the call as supported.
 */
package cn.zenrevik.tingshu.sv.business.movie.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.core.AppContextHolder2
import app.listing.EventTrigger
import app.movie.bridge2.MovieListPresenter
import app.movie.event.dispatchGlobalEvent

import cn.zenrevik.tingshu.sv.business.movie.core.event.MovieEventType
import cn.zenrevik.tingshu.sv.business.movie.core.event.consumers.MovieDetailOnClickCollectEventConsumer
import cn.zenrevik.tingshu.sv.business.movie.scene.container.consumers.MovieOnRewardAdSucceedEventConsumer

import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class MovieListBroadcast(mFragment: MovieListFragment<out MovieListPresenter>, val presenter: MovieListPresenter) :
    BroadcastReceiver(),
    LifecycleEventObserver {

    // 注册广播
    fun registerReceiver4() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[183].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 1466).isSupported
        ) {
            return
        }
        // The filter must list every action that onReceive switches on; an action missing here
        // never reaches this receiver.
        val intentFilter = IntentFilter("album_movie_action_collect_changed")
        intentFilter.addAction("album_movie_action_unlock_reward_completely")
        intentFilter.addAction("action_switch_success")

        // Uses the context from AppContextHolder2 rather than the fragment's. Unregistering looks
        // up the LocalBroadcastManager the same way, so both calls reach the same instance.
        val context = AppContextHolder2.getContext()
        LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter)
    }

    // 取消广播
    fun unregisterReceiver4() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[184].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 1474).isSupported
        ) {
            return
        }
        val context = AppContextHolder2.getContext()
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
    }

    // 事件：切换成功
    private fun resetRewardUnlocks() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[189].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 1519).isSupported
        ) {
            return
        }
        // Reads the presenter's current list snapshot; when the LiveData has no value yet, nothing
        // is reset.
        val models = presenter.getModelsLiveData().value?.newModels
        models?.forEach {
            // The safe call skips models that have no playbackController.
            it.playbackController?.pending = false
        }
    }

    // 事件：激励视频播放成功
    private fun handleRewardAdSucceed(intent: Intent) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[188].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(intent, this, 1507).isSupported
        ) {
            return
        }
        // Missing extras fall back to 0 for the ids and to an empty string for the ad position and
        // token; payload.isValid decides whether such values are dispatched.
        val albumId = intent.getLongExtra("key_album_id", 0L)
        val videoId = intent.getLongExtra("key_video_id", 0L)
        val posId = intent.getStringExtra("key_ad_pos_id") ?: ""
        val token = intent.getStringExtra("key_ad_token") ?: ""

        val payload = MovieOnRewardAdSucceedEventConsumer.OnRewardAdSucceedEventPayload(
            posId = posId,
            albumId = albumId,
            videoId = videoId,
            token = token
        )
        if (payload.isValid) {
            // The event is built for the presenter and then fired; nothing is dispatched when the
            // payload is not valid.
            MovieEventType.Global.ON_REWARD_AD_SUCCEED.dispatchGlobalEvent(presenter, payload).also {
                it.fire()
            }
        }
    }

    // 事件：收藏状态更新
    private fun handleCollectChanged(intent: Intent) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[186].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(intent, this, 1493).isSupported
        ) {
            return
        }
        val albumId = intent.getLongExtra("key_album_id", 0L)
        val isCollect = intent.getBooleanExtra("key_collected", false)

        // A key_hash equal to this presenter's hashCode marks a broadcast this presenter produced
        // itself, so it is logged and skipped instead of being applied again; a missing hash reads
        // as 0.
        val selfHash = intent.getIntExtra("key_hash", 0)
        if (selfHash == presenter.hashCode()) {
            LogUtil.info(TAG, "onReceive cancel with self")
        } else {
            LogUtil.info(TAG, "onReceive update collect: albumId=$albumId, collected=$isCollect")
            MovieDetailOnClickCollectEventConsumer.updateCollectState(presenter, albumId, isCollect)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[184].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(context, intent), this, 1479).isSupported
        ) {
            return
        }
        // Actions not listed here fall through the when without effect.
        when (intent.action) {
            "album_movie_action_collect_changed" -> {
                handleCollectChanged(intent)
            }

            "album_movie_action_unlock_reward_completely" -> {
                handleRewardAdSucceed(intent)
            }

            "action_switch_success" -> {
                resetRewardUnlocks()
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[182].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(source, event), this, 1458).isSupported
        ) {
            return
        }
        // Other lifecycle events are ignored, so the receiver stays registered from creation to
        // destruction, across stop and start.
        if (event == Lifecycle.Event.ON_CREATE) {
            registerReceiver4()
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            unregisterReceiver4()
        }
    }

    init {
        val lifecycle = mFragment.lifecycle
        // Adding the observer replays events up to the fragment's current state, so a fragment
        // that is already created still delivers ON_CREATE and triggers registration.
        lifecycle.addObserver(this)
    }

    companion object {
        private const val TAG = "MovieListBroadcast"
    }
}
