/*
 * Wraps a single reward video ad for one position id, created on first use and reused afterwards.
 * Every SDK callback goes through one proxy that logs it and forwards it to whichever listener is
 * currently registered. showAd plays at once when the cached ad is loaded and not yet shown.
 * Otherwise it records the activity, marks a show as pending and starts a load, and the proxy's
 * onADLoad then calls showAd again. An error clears the pending show, so a later successful load
 * will not open the ad by itself.
 */
package app.ad

import android.app.Activity
import android.content.Context

import com.tencent.component.utils.LogUtil
import com.norratra.ad.integration.AudioContext
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.rewardvideo.RewardADListener
import com.norratra.ad.integration.rewardvideo.TMERewardVideoAD

import app.ad.util.LoadAdParamsFactory

import java.lang.ref.SoftReference

class RewardAdExecutor(val posId: String, val audioContext: AudioContext?) {
    private val tag = "RewardAdExecutor($posId)"

    private var rewardAd: TMERewardVideoAD? = null

    /**
     * Volatile so that a listener set or cleared on one thread is visible to callbacks arriving on
     * another.
     */
    @Volatile
    private var adListener: RewardADListener? = null

    private class RewardAdListenerProxy(private val outer: RewardAdExecutor) : RewardADListener {
        override fun onADLoad() {
            LogUtil.g(outer.tag, "onADLoad show now? ${outer.showPending}")
            outer.adListener?.onADLoad()
            // The flag is cleared before calling showAd, so that call starts from a clean state
            // instead of seeing the old request.
            if (outer.showPending) {
                outer.showPending = false
                // If the soft reference has already been cleared, the pending show is dropped
                // without notice, because the flag is already false.
                outer.pendingActivity?.get()?.let { activity ->
                    outer.showAd(activity)
                }
            }
        }

        override fun onVideoCached(success: Boolean) {
            LogUtil.g(outer.tag, "onVideoCached success:$success")
            outer.adListener?.onVideoCached(success)
        }

        override fun onADShow() {
            LogUtil.g(outer.tag, "onADShow")
            outer.adListener?.onADShow()
        }

        override fun onADExpose() {
            LogUtil.g(outer.tag, "onADExpose")
            outer.adListener?.onADExpose()
        }

        override fun onVideoComplete() {
            LogUtil.g(outer.tag, "onVideoComplete")
            outer.adListener?.onVideoComplete()
        }

        override fun onVideoError() {
            outer.adListener?.onVideoError()
        }

        override fun onADClick() {
            LogUtil.g(outer.tag, "onADClick")
            outer.adListener?.onADClick()
        }

        override fun onADClose() {
            LogUtil.g(outer.tag, "onADClose")
            outer.adListener?.onADClose()
        }

        override fun onReward() {
            LogUtil.g(outer.tag, "onReward")
            outer.adListener?.onReward()
            // Set only after the external listener has been notified, and reset at the start of
            // every showAd.
            outer.rewarded = true
        }

        override fun onExtraReward() {
            outer.adListener?.onExtraReward()
        }

        override fun onError(error: AdError) {
            LogUtil.g(outer.tag, "onError $error")
            outer.showPending = false
            // Dropping the activity reference here means a later successful load will not open the
            // ad on a stale screen.
            outer.pendingActivity = null
            outer.adListener?.onError(error)
        }

        override fun onVideoVolumeChanged(isMute: Boolean) {
            outer.adListener?.onVideoVolumeChanged(isMute)
        }

        override fun onADSkip() {
            LogUtil.g(outer.tag, "onADSkip")
            outer.adListener?.onADSkip()
        }
    }

    /**
     * Lazy creation gives one proxy per executor, so every ad built by createAd reports to the
     * same forwarding object.
     */
    private val listenerLazy = lazy { RewardAdListenerProxy(this) }

    private val listener: RewardAdListenerProxy
        get() {
            return listenerLazy.value
        }

    private fun createAd(context: Context, channelType: String): TMERewardVideoAD {
        val ad = TMERewardVideoAD(context, posId, listener)
        val loadAdParamsBuilder = LoadAdParamsFactory.newLoadAdParamsBuilder(null)
        loadAdParamsBuilder.extra("reward_source_cache", true)
        loadAdParamsBuilder.customParam("channel_type", channelType)
        ad.setLoadAdParams(loadAdParamsBuilder.build())
        return ad
    }

    private fun getAd(context: Context, channelType: String): TMERewardVideoAD {
        // channelType only takes effect when the ad is first created. For example, loadAd(ctx,
        // "a") followed by showAd(act, "b") keeps "a" in the load parameters.
        return rewardAd ?: createAd(context, channelType).also { ad -> rewardAd = ad }
    }

    fun loadAd(context: Context, channelType: String = "") {
        LogUtil.g(tag, "loadAD")
        getAd(context, channelType).apply {
            // The audio context, when there is one, is applied again before every load.
            this@RewardAdExecutor.audioContext?.let { setAudioContext(it) }
        }.loadAD()
    }

    fun setRewardAdListener(listener: RewardADListener) {
        LogUtil.g(tag, "registerRewardAdListener listener:$listener")
        adListener = listener
    }

    /**
     * 挂起的播放请求。
     * 每次播放时都要先去申请一次广告，待广告返回结果后才能播放；如果不想等待广告申请，
     * 而是提前申请广告，后面点击后直接播放。需要先挂起播放请求，等待 onADLoad 后再调用播放
     */
    private var showPending = false
    
    private var pendingActivity: SoftReference<Activity>? = null

    /**
     * 标记广告是否已经获取到积分
     */
    @Volatile
    private var rewarded = false

    /**
     * 播放广告。
     * 如果广告已经加载好了则立即返回，播放动画将在后续回调; 如果广告没有预加载，则在申请广告后自动播放
     */
    fun showAd(activity: Activity, channelType: String = "") {
        LogUtil.g(tag, "showAD")
        rewarded = false
        getAd(activity, channelType).run {
            // For example, with a loaded ad that has already been shown, the else branch runs and
            // a new load is requested before playing.
            if (isAdValid() && !hasShown()) {
                showAD(activity)
            } else {
                showPending = true
                pendingActivity = SoftReference(activity)
                // Called without channelType, which does not matter here because the ad instance
                // already exists.
                loadAd(activity)
            }
        }
    }

    /**
     * Returns null until loadAd or showAd has created the ad.
     */
    fun getExtra(key: String): Any? {
        return rewardAd?.getExtra(key)
    }

    fun getVerifyContent(): String? {
        return rewardAd?.verifyContent
    }

    /**
     * Callbacks still reach the proxy after this; they are just no longer forwarded.
     */
    fun clearAdListener() {
        adListener = null
    }

    companion object
}
