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
 * The reward page's end card, shown when the countdown ends or the user leaves the video: the
 * ad's icon, name, text and button over the page; its close closes the page.
 */
open class EndcardDelegate(rewardLogic: RewardAdController, adInfo: AdInfo?, mode: AdMode) :
    BaseDelegate(rewardLogic, adInfo, mode) {

    /** The end card's container and its content (icon, texts, button). */
    var primaryView: View? = null
    var secondaryView: View? = null

    fun hideEndcardContent() {
        secondaryView?.visibility = View.GONE
    }

    open fun onEndCardReady() {}

    open fun onEndCardShow() {
        val container = rewardLogic.findView<View>(AdViewIds.tme_ad_end_card_full_container) ?: return
        primaryView = container
        secondaryView = rewardLogic.findView(AdViewIds.tme_ad_endcard_btn)
        val ui = adInfo?.ui
        rewardLogic.findView<TextView>(AdViewIds.tme_ad_endcard_name)?.text = ui?.corporateImageName
        rewardLogic.findView<TextView>(AdViewIds.tme_ad_endcard_desc)?.text = ui?.desc
        ImageLoader.getInstance().load(ui?.corporateLogo, rewardLogic.findView<ImageView>(AdViewIds.tme_ad_endcard_icon))
        (secondaryView as? TextView)?.text = getButtonText()
        secondaryView?.setOnClickListener { mode.handleClick(CLICK_POS_ENDCARD) }
        rewardLogic.findView<View>(AdViewIds.tme_ad_endcard_close)?.setOnClickListener { mode.closeAd() }
        container.visibility = View.VISIBLE
        onEndCardReady()
    }

    override fun updateLayout(left: Int, top: Int, width: Int, height: Int) {}

    companion object {
        const val CLICK_POS_ENDCARD = 3
    }
}
