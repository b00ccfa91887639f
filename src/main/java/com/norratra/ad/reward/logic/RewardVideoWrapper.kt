package com.norratra.ad.reward.logic

import android.view.View
import android.view.ViewGroup
import com.norratra.ad.init.Params
import com.norratra.ad.tmead.core.madmodel.AdInfo
import java.lang.ref.SoftReference

/**
 * One reward show's data, stored by the reward adapter under the key that the page's intent
 * carries ("key_listener"): the ads, the request's params, the event listener and the texts,
 * colours and views the host set for the page.
 */
class RewardVideoWrapper {
    var listener: RewardEventListener? = null
    var callback: HostCallback? = null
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
}
