/*
 * Adapts BaseAdListener callbacks to a RewardADListener. Error, load, click and exposure map
 * one-to-one. onAdEvent dispatches on the integer event.type and reads typed values from
 * event.params. It then either calls a dedicated listener method or packs the values into a fresh
 * Params for a RewardADEvent. A close event (type 4) and a click both reset the shared
 * RewardVideoAdStatus.showing flag before the listener is told. Type numbers with no branch, such
 * as 19 or 22, are dropped, and a null listener drops every event.
 */
package com.norratra.ad.reward

import android.view.View
import android.widget.FrameLayout
import com.norratra.ad.BaseAdListener
import com.norratra.ad.common.log.Logger
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.init.Params
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.rewardvideo.RewardADEvent
import com.norratra.ad.integration.rewardvideo.RewardADListener
import com.norratra.ad.tmead.core.madmodel.RewardInfo
import org.json.JSONArray
import org.json.JSONObject

/**
 * Translates internal ad events into [RewardADListener] callbacks.
 */
class RewardADListenerForwarder(val listener: RewardADListener?) : BaseAdListener() {

    override fun onAdError(error: AdError) {
        listener?.onError(error)
    }

    override fun onAdLoaded(event: AdEvent) {
        listener?.onADLoad()
    }

    override fun onAdEvent(event: AdEvent) {
        // Because of this early return, a type 4 event with a null listener does not clear the
        // showing flag, while onAdClicked still clears it.
        val rewardADListener = listener ?: return
        val params = event.params
        when (event.type) {
            1 -> rewardADListener.onVideoCached(params.getBoolean("videoCached"))
            // The live flag takes priority over the level. Level 3 with live false calls
            // onRewardGradient(3) and then onRewardGradientLevelAndTime(3, time). Level 0 with
            // live false falls through to the plain onReward.
            2 -> {
                val rewardLevel = params.getInt("reward_level", 0)
                val rewardTime = params.getInt("reward_time", 0)
                val rewardLevelLive = params.getBoolean("reward_level_live", false)
                val token = params.getString("reward_token", "")
                // The value must be null or an ArrayList, because the nullable cast only accepts
                // those.
                val rewardInfos = params.get<Any>("reward_info") as ArrayList<*>?
                val evvivoLoadFailed = params.getBoolean("evvivo_load_failed", false)
                if (rewardLevelLive) {
                    rewardADListener.onRewardGradientLive(rewardLevel, rewardTime)
                } else if (rewardLevel > 0) {
                    rewardADListener.onRewardGradient(rewardLevel)
                    rewardADListener.onRewardGradientLevelAndTime(rewardLevel, rewardTime)
                } else {
                    rewardADListener.onReward()
                }
                // A non-empty token raises a separate event 22 carrying only the token, and this
                // is sent before event 28.
                if (token.length > 0) {
                    val tokenBundle = Params()
                    tokenBundle.putString("token", token)
                    rewardADListener.onRewardADEvent(RewardADEvent(22, tokenBundle))
                }
                val rewardBundle = Params()
                rewardBundle.putInt("reward_level", rewardLevel)
                rewardBundle.putInt("reward_time", rewardTime)
                rewardBundle.putBoolean("reward_level_live", rewardLevelLive)
                rewardBundle.putString("token", token)
                // reward_info is serialized only for lists of two or more items, each of which
                // must be a RewardInfo. Two items produce a JSON array string of two objects with
                // rewardCount and rewardUnit. A list of zero or one item leaves the key out.
                if (rewardInfos != null && rewardInfos.size >= 2) {
                    val jsonArray = JSONArray()
                    for (item in rewardInfos) {
                        val rewardInfo = item as RewardInfo
                        val jsonObject = JSONObject()
                        jsonObject.put("rewardCount", rewardInfo.rewardCount)
                        jsonObject.put("rewardUnit", rewardInfo.rewardUnit)
                        jsonArray.put(jsonObject)
                    }
                    rewardBundle.putString("reward_info", jsonArray.toString())
                }
                rewardBundle.putBoolean("evvivo_load_failed", evvivoLoadFailed)
                // Event 28 is sent on every type 2 event, whichever reward callback was chosen
                // above.
                rewardADListener.onRewardADEvent(RewardADEvent(28, rewardBundle))
            }
            3 -> rewardADListener.onVideoComplete()
            4 -> {
                // The flag is cleared before onADClose, so code run from the close callback
                // already sees the ad as not showing.
                clearShowingStatus()
                rewardADListener.onADClose()
            }
            5 -> rewardADListener.onADSkip()
            6 -> rewardADListener.onADShow()
            7 -> rewardADListener.onVideoVolumeChanged(params.getBoolean("videoMute"))
            8 -> rewardADListener.onVideoError()
            9 -> rewardADListener.onError(AdError(params.getInt("errCode"), params.getString("errMsg")))
            10 -> rewardADListener.onExtraReward()
            11 -> rewardADListener.onOpenVipShow()
            // The value defaults to 1 when the key is absent.
            12 -> rewardADListener.onCloseAutoOpen(params.getInt("reward_auto_open_close_from", 1))
            13 -> {
                val bundle = Params()
                bundle.putInt("action", params.getInt("action", 1))
                rewardADListener.onRewardADEvent(RewardADEvent(13, bundle))
            }
            14 -> {
                // This is a non-null cast, so the key must hold a View for this branch to reach
                // the listener.
                val view = params.get<Any>("view") as View
                rewardADListener.onShowCloseDialog(view, params.getInt("mode", 1))
            }
            15 -> {
                val bundle = Params()
                bundle.putInt("mode", params.getInt("mode"))
                rewardADListener.onRewardADEvent(RewardADEvent(15, bundle))
            }
            16 -> {
                // Because the cast is safe, a missing or non-FrameLayout value skips the callback
                // with no error.
                val frameLayout = params.get<Any>("reward_custom_container") as? FrameLayout
                if (frameLayout != null) {
                    rewardADListener.onAdCustomContainer(frameLayout)
                }
            }
            17 -> rewardADListener.onRewardADEvent(RewardADEvent(17, Params()))
            18 -> rewardADListener.onRewardADEvent(RewardADEvent(18, Params()))
            20 -> rewardADListener.onLandingPageReward()
            21 -> {
                val bundle = Params()
                bundle.putString("token", params.getString("reward_token"))
                rewardADListener.onRewardADEvent(RewardADEvent(21, bundle))
            }
            23 -> rewardADListener.onRewardADEvent(RewardADEvent(23, Params()))
            24 -> rewardADListener.onExtraReward(params.getInt("extra_reward_flag", 1))
            25 -> rewardADListener.onRewardDataPassthrough(params.getString("passthrough"))
            // Types 26 and 31 are forwarded under their own number, with no bundle.
            26, 31 -> rewardADListener.onRewardADEvent(RewardADEvent(event.type))
            27 -> {
                val bundle = Params()
                bundle.putBoolean("mute", params.getBoolean("mute"))
                rewardADListener.onRewardADEvent(RewardADEvent(27, bundle))
            }
            29 -> {
                val bundle = Params()
                bundle.putInt("width", params.getInt("width"))
                bundle.putInt("height", params.getInt("height"))
                rewardADListener.onRewardADEvent(RewardADEvent(29, bundle))
            }
            30 -> {
                val bundle = Params()
                bundle.putInt("click_type", params.getInt("click_type"))
                // event.type is always 30 in this branch, so this matches the literal used by the
                // other branches.
                rewardADListener.onRewardADEvent(RewardADEvent(event.type, bundle))
            }
            else -> {
            }
        }
    }

    override fun onAdClicked() {
        // The flag is cleared even when listener is null.
        clearShowingStatus()
        listener?.onADClick()
    }

    override fun onAdExposed() {
        listener?.onADExpose()
    }

    // Marks the reward ad as no longer showing.
    private fun clearShowingStatus() {
        Logger.info("RewardVideoADStatus", "clear reward ad showing status")
        // compareAndSet only moves true to false, so calls made while the flag is already false,
        // such as a click followed by a close, change nothing.
        RewardVideoAdStatus.showing.compareAndSet(true, false)
    }
}
