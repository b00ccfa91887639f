package com.norratra.ad.reward.delegate

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.norratra.ad.common.image.ImageLoader
import com.norratra.ad.reward.logic.RewardAdController
import com.norratra.ad.r.c.reward.AdMode
import com.norratra.ad.tmead.core.madmodel.AdInfo
import tme.ad.resources.AdViewIds

/**
 * The reward page's ad card: the advertiser's logo and name, the ad's text and its button; a
 * click on the card or the button is the ad's click.
 */
open class AdDelegate(rewardLogic: RewardAdController, adInfo: AdInfo?, mode: AdMode) :
    BaseDelegate(rewardLogic, adInfo, mode) {

    override fun onShow() {
        val ui = adInfo?.ui
        rewardLogic.findView<TextView>(AdViewIds.tme_ad_corporation_name)?.text = ui?.corporateImageName
        rewardLogic.findView<TextView>(AdViewIds.tme_ad_desc)?.text = ui?.desc
        ImageLoader.getInstance().load(ui?.corporateLogo, rewardLogic.findView<ImageView>(AdViewIds.tme_ad_corporation_logo))
        val button = rewardLogic.findView<TextView>(AdViewIds.tme_ad_button)
        button?.text = getButtonText()
        button?.setOnClickListener { mode.handleClick(CLICK_POS_BUTTON) }
        rewardLogic.findView<View>(AdViewIds.tme_ad_action_container)?.apply {
            visibility = View.VISIBLE
            setOnClickListener { mode.handleClick(CLICK_POS_CARD) }
        }
    }

    /** A back press after the countdown, while the end card shows, is the end card's. */
    fun handleBackPressed(): Boolean = mode.isEndcardShown()

    /** The card leaves the page when the end card shows. */
    open fun onEndCardShow() {
        rewardLogic.findView<View>(AdViewIds.tme_ad_action_container)?.visibility = View.GONE
    }

    override fun updateLayout(left: Int, top: Int, width: Int, height: Int) {}

    companion object {
        const val CLICK_POS_BUTTON = 1
        const val CLICK_POS_CARD = 2
    }
}
