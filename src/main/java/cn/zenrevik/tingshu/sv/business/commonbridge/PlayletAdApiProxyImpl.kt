/*
 * Handles the web bridge request that shows a rewarded video ad for the short drama page, and
 * reports the outcome back to that page. doActionShowIncentiveAd takes the web view fragment and
 * its activity from the request, checks the account, and then asks AdBusinessService to show an
 * ad. It answers the request at once with subcode 0. The later ad result passes through
 * postUnlockResult onto the UI thread and then into notifyUnlockResult. That method broadcasts the
 * unlock, shows a toast, or sends an onCloseAdPage event, depending on the outcome.
 */
package cn.zenrevik.tingshu.sv.business.commonbridge

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import cn.zenrevik.tingshu.sv.component.service.ad.router.AdBusinessService

import com.lordaren.lib_webbridge.api.playlet.ad.OnCloseAdPageRspEventMsg
import com.lordaren.lib_webbridge.api.playlet.ad.PlayletAdApiProxyDefault
import com.lordaren.lib_webbridge.api.playlet.ad.ShowIncentiveAdBaseRsp
import com.lordaren.lib_webbridge.api.playlet.ad.ShowIncentiveAdReq

import com.lordaren.modular.common.base.util.ToastUtil

import app.core.AppContextHolder2

import app.webbridge2.BridgeRequest

import reward.RewardAdReq
import reward.RewardAdResult

/**
 * 短剧激励视频广告 原生实现类
 */
internal class PlayletAdApiProxyImpl : PlayletAdApiProxyDefault() {
    companion object {
        /**
         * Picks one of three outcomes: rewarded, load failed, or anything else.
         */
        private fun notifyUnlockResult(
            unlockResult: RewardAdResult,
            request: BridgeRequest<ShowIncentiveAdReq, ShowIncentiveAdBaseRsp>,
            fragment: Fragment
        ) {
            if (unlockResult.isRewarded) {
                // 解锁完成后广播解锁事件
                val intent = Intent("album_movie_action_unlock_reward_completely")
                // Same position id that doActionShowIncentiveAd passes in RewardAdReq, so
                // receivers see the slot that was actually shown.
                intent.putExtra("key_ad_pos_id", "190030501")
                intent.putExtra("key_ad_token", unlockResult.rewardData)
                intent.putExtra("key_video_id", request.value?.videoid)
                intent.putExtra("key_album_id", request.value?.albumid)
                LocalBroadcastManager.getInstance(AppContextHolder2.getContext()).sendBroadcast(intent)
                // 当前Fragment重新回到前台时向页面回传激励视频已关闭的回调
                fragment.viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(
                        source: LifecycleOwner,
                        event: Lifecycle.Event
                    ) {
                        // Only ON_RESUME has RESUMED as its target state, so other events are
                        // ignored.
                        if (event.targetState == Lifecycle.State.RESUMED) {
                            // Removed before sending, so a later resume of the same page does not
                            // send a second close event.
                            source.lifecycle.removeObserver(this)
                            request.context?.libWebBridge?.event?.playletEventManager?.playletAdEvent?.sendonCloseAdPage(
                                OnCloseAdPageRspEventMsg().apply {
                                    this.subcode = 0
                                    this.message = ""
                                }
                            )
                        }
                    }

                })
            } else if (unlockResult.isLoadFailed) {
                // Load failure only shows a toast; no close event reaches the page.
                ToastUtil.show("广告加载失败，请重试")
            } else {
                ToastUtil.show("解锁未完成")
                // Unfinished unlock sends the close event right away with subcode 1, unlike
                // subcode 0 after a reward.
                request.context?.libWebBridge?.event?.playletEventManager?.playletAdEvent?.sendonCloseAdPage(
                    OnCloseAdPageRspEventMsg().apply {
                        this.subcode = 1
                        this.message = ""
                    }
                )
            }
        }

        private fun postUnlockResult(
            activity: FragmentActivity,
            request: BridgeRequest<ShowIncentiveAdReq, ShowIncentiveAdBaseRsp>,
            fragment: Fragment,
            unlockResult: RewardAdResult
        ) {
            // addObserver on a lifecycle registry and toasts need the main thread, so the result
            // is handled on the activity's UI thread.
            activity.runOnUiThread {
                notifyUnlockResult(unlockResult, request, fragment)
            }
        }
    }

    /**
     * Always returns true, even when no fragment, activity or ad service exists.
     */
    override fun doActionShowIncentiveAd(request: BridgeRequest<ShowIncentiveAdReq, ShowIncentiveAdBaseRsp>?): Boolean {
        // Without a web view fragment or an attached activity, nothing happens and no callback is
        // sent.
        request?.context?.webViewFragment?.let { fragment ->
            fragment.activity?.let { activity ->
                val adPosId = "190030501"
                //激励视频广告显示逻辑
                val accountService = AccountService.instance
                // Scene falls back to an empty string and video id to -1 when the request carries
                // no value.
                val loginOk =
                    accountService.navigateToAccount(request.value?.scene ?: "", Bundle().also {
                        it.putLong("key_video_id", request.value?.videoid ?: -1)
                    })
                // When loginOk is false the ad is skipped, but the immediate callback below is
                // still sent.
                if (loginOk){
                    val adBusinessService = AdBusinessService.adBusinessService
                    adBusinessService?.showAd(
                        activity,
                        RewardAdReq(adPosId)
                            .also { adRequest ->
                                adRequest.extras["album_id"] = request.value?.albumid?.toString() ?: ""
                            }) { unlockResult ->
                        postUnlockResult(activity, request, fragment, unlockResult)
                    }
                }
                // This reply does not carry the ad result; the page learns it later through the
                // close event or the broadcast.
                request.callbackTarget?.callback(ShowIncentiveAdBaseRsp().also {
                    it.subcode = 0
                    it.message = ""
                })
            }
        }
        return true
    }
}
