/*
 * Manages one cached TMERewardVideoAD for a single position id: it loads the ad, shows it, and
 * passes every ad callback through an inner wrapper to a listener that can be replaced or cleared.
 * When showAd finds the cached ad invalid or already shown, it records a pending show, keeps the
 * activity through a soft reference and starts a load. The wrapper's onADLoad then calls showAd
 * again. onError cancels any pending show, and the rewarded flag is reset at each show and set
 * when onReward arrives.
 */
package cn.zenrevik.tingshu.sv.business.ad.common

import android.app.Activity
import android.content.Context
import com.tencent.component.utils.LogUtil
import com.norratra.ad.integration.AudioContext
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.rewardvideo.RewardADListener
import com.norratra.ad.integration.rewardvideo.TMERewardVideoAD
import app.ad.util.LoadAdParamsFactory
import java.lang.ref.SoftReference

/**
 * 激励视频广告执行器
 */
class RewardAdExecutor(
    private val posId: String,
    private val audioContext: AudioContext?
) {
    companion object

    private val logTag: String = "RewardAdExecutor($posId)"

    @Volatile
    private var listener: RewardADListener? = null

    /**
     * Created on the first load or show and reused afterwards, so the context and channelType of
     * that first call stay with it and later values are ignored.
     */
    private var cachedAd: TMERewardVideoAD? = null

    /**
     * Set when a show is requested before a usable ad exists, and cleared by onADLoad or onError.
     */
    private var showPending: Boolean = false
    /**
     * Held softly so the activity can still be collected while loading; if it is gone, onADLoad
     * skips the show.
     */
    private var pendingActivity: SoftReference<Activity>? = null

    @Volatile
    private var rewarded: Boolean = false

    /**
     * One wrapper serves the ad and reads the listener field at callback time, so a listener set
     * after loading still gets events.
     */
    private val listenerWrapper: ListenerWrapper by lazy {
        ListenerWrapper()
    }

    private fun createAd(context: Context, channelType: String): TMERewardVideoAD {
        return TMERewardVideoAD(context, posId, listenerWrapper).apply {
            setLoadAdParams(LoadAdParamsFactory.newLoadAdParamsBuilder(null).apply {
                // 设置扩展参数
                extra("reward_source_cache", true)
                // 自定义透传参数
                customParam("channel_type", channelType)
            }.build())
        }
    }

    private fun getOrCreateAd(context: Context, channelType: String): TMERewardVideoAD {
        if (cachedAd == null) {
            cachedAd = createAd(context, channelType)
        }
        // Non-null here because the branch above assigns it.
        return cachedAd!!
    }

    fun loadAd(context: Context, channelType: String = "") {

        LogUtil.g(logTag, "loadAD")

        val ad = getOrCreateAd(context, channelType)
        audioContext?.let {
            ad.setAudioContext(it)
        }
        ad.loadAD()
    }

    fun clearListener() {
        listener = null
    }

    fun showAd(activity: Activity, channelType: String = "") {

        LogUtil.g(logTag, "showAD")
        // Reset so the flag only reflects this show.
        rewarded = false

        val ad = getOrCreateAd(activity, channelType)
        // A shown ad is not played again; it is reloaded first.
        if (!ad.isAdValid() || ad.hasShown()) {
            // 广告不可用时先加载，加载完成后再展示
            showPending = true
            pendingActivity = SoftReference(activity)
            loadAd(activity)
            return
        }
        ad.showAD(activity)
    }

    fun setListener(listener: RewardADListener) {
        LogUtil.g(logTag, "registerRewardAdListener listener:$listener")
        this.listener = listener
    }

    /**
     * Returns null until an ad has been created.
     */
    fun getExtra(key: String): Any? {
        return cachedAd?.getExtra(key)
    }

    fun getVerifyContent(): String? {
        return cachedAd?.getVerifyContent()
    }

    private inner class ListenerWrapper : RewardADListener {

        override fun onReward() {
            LogUtil.g(logTag, "onReward")
            listener?.onReward()
            rewarded = true
        }

        override fun onADClick() {
            LogUtil.g(logTag, "onADClick")
            listener?.onADClick()
        }

        override fun onADClose() {
            LogUtil.g(logTag, "onADClose")
            listener?.onADClose()
        }

        override fun onADExpose() {
            LogUtil.g(logTag, "onADExpose")
            listener?.onADExpose()
        }

        override fun onADLoad() {
            LogUtil.g(logTag, "onADLoad show now? $showPending")
            listener?.onADLoad()
            if (showPending) {
                // Cleared before calling showAd, which sets it again and reloads if the fresh ad
                // is still unusable.
                showPending = false
                pendingActivity?.get()?.let {
                    showAd(it)
                }
            }
        }

        override fun onADShow() {
            LogUtil.g(logTag, "onADShow")
            listener?.onADShow()
        }

        override fun onADSkip() {
            LogUtil.g(logTag, "onADSkip")
            listener?.onADSkip()
        }

        override fun onError(error: AdError) {
            LogUtil.g(logTag, "onError $error")
            // Drops the pending show so a later load does not open the ad unexpectedly.
            showPending = false
            pendingActivity = null
            listener?.onError(error)
        }

        override fun onExtraReward() {
            listener?.onExtraReward()
        }

        override fun onVideoCached(success: Boolean) {
            LogUtil.g(logTag, "onVideoCached success:$success")
            listener?.onVideoCached(success)
        }

        override fun onVideoComplete() {
            LogUtil.g(logTag, "onVideoComplete")
            listener?.onVideoComplete()
        }

        override fun onVideoError() {
            listener?.onVideoError()
        }

        override fun onVideoVolumeChanged(volume: Boolean) {
            listener?.onVideoVolumeChanged(volume)
        }

    }

}
