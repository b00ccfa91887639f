/*
 * Endcard delegate for a sequence of ads that shows a "loading next ad" tip between them. The tip
 * views come from a ViewStub inflated on the first showLoadingTip call, which also gives the text
 * a translucent rounded background. Later calls only make the container visible and put the next
 * index into the text. When the endcard shows for the last ad in the list, the tip is hidden.
 */
package com.norratra.ad.reward.delegate

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norratra.ad.base.color.ColorUtils
import com.norratra.ad.log.Logger2
import com.norratra.ad.util.DisplayUtils2
import com.norratra.ad.reward.logic.RewardAdController
import com.norratra.ad.r.c.reward.AdMode
import com.norratra.ad.r.c.reward.MultiModeDelegate
import com.norratra.ad.tmead.core.madmodel.AdInfo
import tme.ad.resources.AdViewIds
import tme.ad.resources.StringRes2

class MultiModeEndcardDelegate(rewardLogic: RewardAdController, adInfo: AdInfo?, singleMode: AdMode) :
    AdDelegate(rewardLogic, adInfo, singleMode) {
    var loadingView: View? = null
    var endCardModel: MultiModeDelegate? = null
    var loadingContainer: ViewGroup? = null
    var loadingText: TextView? = null


    private fun initLoadingViews() {
        loadingView = findOrInflateView(AdViewIds.tme_ad_loading_next_ad_view_stub, loadingView)
        loadingContainer = rewardLogic.findView<View>(AdViewIds.tme_ad_loading_next_ad_container) as ViewGroup?
        loadingText = rewardLogic.findView<View>(AdViewIds.tme_ad_tv_loading_next) as TextView?
    }

    override fun onShow() {}

    fun showLoadingTip(nextIndex: Int) {
        // A null loadingContainer marks first use; if the lookup fails it stays null, so the setup
        // and background creation run again on each call.
        if (loadingContainer == null) {
            initLoadingViews()
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.RECTANGLE
            // The numeric fallback is used only when parsing this same colour string fails.
            shape.setColor(ColorUtils.parseColorOrNull("#4D000000") ?: 0x4D000000)
            shape.cornerRadius = DisplayUtils2.dipToPx(rewardLogic.activity, 50F).toFloat()
            loadingText?.background = shape
        }
        loadingContainer?.visibility = View.VISIBLE
        loadingText?.text = rewardLogic.activity.getString(StringRes2.tme_ad_reward_enter_next_ad, nextIndex)
    }

    override fun onEndCardShow() {
        super.onEndCardShow()
        endCardModel?.let {
            // An adIndex at or past the list size means no ad follows; a null list counts as size
            // 0, so the tip is hidden then too.
            if (it.adIndex >= (it.adList?.size ?: 0)) {
                Logger2.debug("RewardAd_MultiModeEndcardDelegate", "showEndCard, last ad not show next loading tips")
                loadingContainer?.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only loadingView is dropped; the container and text references are kept.
        loadingView = null
    }

    override fun onResume() {
        super.onResume()
    }
}
