package com.norratra.ad.reward.logic

import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.norratra.ad.e.vectorlayout.VLRenderManager
import com.norratra.ad.init.Params
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.RewardInfo
import org.json.JSONObject
import java.lang.ref.SoftReference

/**
 * One reward show's data, stored by the reward adapter under the key that the page's intent
 * carries ("key_listener"): the ads, the request's params, the event listener and the texts,
 * colours and views the host set for the page.
 */
class RewardVideoWrapper {
    var listener: RewardEventListener? = null
    var callback: HostCallback? = null
    /** The host's reward verify listener: told the ad's answer when the reward is granted. */
    var eventListener: RewardVerifyListener? = null
    var params: Params? = null
    val adList = ArrayList<AdInfo>()
    var controllerRef: SoftReference<RewardAdController>? = null

    var closeTipText: String? = null
    var closeTipUnmetText: String? = null
    var closeTipConfirmButtonText: String? = null
    var closeTipCancelButtonText: String? = null
    var titleTextColor: String? = null
    var confirmButtonTextColor: String? = null
    var cancelButtonTextColor: String? = null
    var switchButtonBgColor: String? = null
    var topTipText: CharSequence? = null
    var topTipUnmetText: CharSequence? = null
    var topTipHasDoneText: CharSequence? = null

    var accountBalance: Long? = null
    var rewardDuration: Long? = null
    var sceneType: Int = 0
    var isBackEnabled: Boolean = true
    var showOpenVip: Boolean = false
    var showAutoOpenCloseBubble: Boolean = false
    var transparentBackground: Boolean = false
    var amsEvvivoEnable: Boolean = false
    var evvivoValid: Boolean = false

    var autoAdView: View? = null
    var closeCoverView: View? = null
    var reqNextCustomView: View? = null
    var customPlayerView: View? = null
    var customPlayerLayoutParams: ViewGroup.LayoutParams? = null

    /** What the MAD reward adapter keeps of the answer and the host's settings beside the page's
     * data: the reward steps, the real-time position's info, the show state and the host's texts,
     * callbacks and passes (reported with the reward). */
    var rewardInfoList: ArrayList<RewardInfo>? = null
    var posInfoJson: JSONObject? = null
    var sdkPassthroughPosInfo: String? = null
    var vlRenderManager: VLRenderManager? = null
    var showing: Boolean = false
    var evvivoReady: Boolean = false
    var receiveReward: Boolean = false
    var reduceTimeSec: Int = 0
    var rewardType: Int = 0
    var muteState: Int = 0
    var autoClose: Boolean = false
    var closeClickCallback: ValueCallback<Boolean>? = null
    var customExtraRewardInfo: String? = null
    var customFlowInfo: JSONObject? = null
    var gradientRewardInfo: String? = null
    var shorterThanRewardTipsText: String? = null
    var videoUnmetTipsText: String? = null
    var videoHasDoneTipsText: String? = null
    var rewardPass: String? = null
    var rewardPassExt: String? = null

    /** The page is gone: the wrapper lets go of its listener, ads and views. */
    fun onDestroy() {
        listener = null
        adList.clear()
        controllerRef = null
        autoAdView = null
        closeCoverView = null
        reqNextCustomView = null
        customPlayerView = null
    }
}
