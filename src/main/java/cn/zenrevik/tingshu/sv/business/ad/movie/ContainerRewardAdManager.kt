/*
 * Loads a rewarded ad on the IO dispatcher, shows it at most one at a time, and on close decides
 * whether to grant ad-free time. The inner listener shares two flags with the manager: `showing`
 * is cleared by close or error, and `rewarded` is set by the reward event and read on close. Call
 * `loadAd` before `show`. The callback passed to `show` hears the outcome only when the ad closes.
 */
package cn.zenrevik.tingshu.sv.business.ad.movie

import android.app.Activity
import android.content.Context
import cn.zenrevik.tingshu.sv.business.ad.movie.adfree.AdFreeModeManager
import cn.zenrevik.tingshu.sv.common.bean.FeedData
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils
import com.tencent.component.utils.LogUtil
import com.norratra.ad.integration.AudioContext
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.rewardvideo.RewardADListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ad.RewardAdExecutor

/**
 * 广告容器内核心逻辑：加载、展示、奖励
 */
class ContainerRewardAdManager(
    val feedData: FeedData?,
    private val audioContext: AudioContext?,
    private val scope: CoroutineScope?

) {

    companion object {
        private const val TAG = "ContainerFreeModeManager"
        private const val KEY_FRE_TIME = "reward_ad_free_time"
    }

    private var rewardListener: RewardCallback? = null
    /**
     * Built at construction with a fixed slot id and the audio context; the event listener is
     * attached later, in `loadAd`.
     */
    private val adLoader = RewardAdExecutor("190030201", audioContext)

    // 监听器延迟到首次使用时创建
    private val listenerLazy = lazy {
        RewardAdEventListener()
    }
    private val listener get() = listenerLazy.value


    /**
     * 加载广告
     */
    fun loadAd(context: Context) {
        LogUtil.g(TAG, "loadAD")
        // With a null scope nothing is loaded and no error is raised. The listener is re-attached
        // before every load.
        scope?.launch(Dispatchers.IO) {
            adLoader.setRewardAdListener(listener)
            adLoader.loadAd(context)
        }

    }

    /**
     * 展示广告，已在展示时不再展示
     *
     * @param activity 用于展示广告
     * @param callback 接收广告关闭事件
     */
    private var showing = false
    /**
     * Once set, `showing` is cleared only by `onADClose` or `onError`, so until one of them fires,
     * later calls are ignored. Each accepted call replaces the previous callback.
     */
    fun show(activity: Activity, callback: RewardCallback?) {
        if (showing) {
            return
        }
        showing = true
        rewardListener = callback
        adLoader.showAd(activity)
    }

    @Volatile
    private var rewarded = false
    fun grantFreeTime(timeSec: Int) {
        // Multiplying by 1000L widens to Long first, e.g. 300 s becomes 300000 ms.
        val freeTimeMs = timeSec * 1000L
        AdFreeModeManager.instance.startFreeMode(freeTimeMs)
    }


    /**
     * 封装rewardAdListener
     */
    private inner class RewardAdEventListener : RewardADListener {

        override fun onADExpose() {
            ReportUtils.reportEvent("shortplay_card#rewarded_video#null#exposure#0") {
                it.mAlbumId = feedData?.getAlbumId()
            }
        }

        override fun onADClick() {
        }

        override fun onADLoad() {
        }

        override fun onADShow() {
        }

        override fun onADSkip() {
        }

        override fun onExtraReward() {
        }

        override fun onVideoComplete() {
        }

        override fun onVideoError() {
        }

        /**
         * The callback gets `onReward` only if the reward event fired and the extra value is a
         * positive number; every other case gets `onNoReward`.
         */
        override fun onADClose() {
            showing = false
            val b = rewardListener
            if (b != null) {
                if (rewarded) {
                    val freTime =
                        adLoader.getExtra(KEY_FRE_TIME).toString().toIntOrNull() ?: -1
                    LogUtil.g(TAG, "freTime:$freTime")
                    if (freTime > 0) {
                        grantFreeTime(freTime)
                        b.onReward()
                    } else {
                        b.onNoReward()
                    }
                    // The flag is reset only here, so it is cleared only when a callback was
                    // present at close.
                    rewarded = false
                    showFreeTimeReport(freTime)
                } else {
                    b.onNoReward()
                }
            }
        }

        override fun onError(error: AdError) {
            showing = false
        }

        override fun onVideoCached(isCached: Boolean) {
        }

        override fun onReward() {
            rewarded = true
        }

        override fun onVideoVolumeChanged(isMute: Boolean) {
        }

    }

    interface RewardCallback {
        fun onNoReward()
        fun onReward()

    }


    private fun showFreeTimeReport(freTime: Int) {
        ReportUtils.reportEvent("shortplay_card#all_module#null#write_free_ad#0") {
            it.mAlbumId = feedData?.getAlbumId()
            // Positive seconds are reported as whole minutes, e.g. 150 gives 2; zero or negative
            // values are reported unchanged.
            it.mInt1 =
                if (freTime > 0) {
                    (freTime / 60).toLong()
                } else {
                    freTime.toLong()
                }
        }
    }
}
