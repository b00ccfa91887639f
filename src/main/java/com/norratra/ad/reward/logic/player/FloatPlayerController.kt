package com.norratra.ad.reward.logic.player

import android.view.View
import android.view.ViewGroup
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.reward.logic.RewardAdController

/**
 * The host's song player shown over a muted reward video: its view goes onto the page's ad
 * container with the host's layout params.
 */
class FloatPlayerController(private val controller: RewardAdController) {

    private var playerView: View? = null
    private var layoutParams: ViewGroup.LayoutParams? = null

    fun attachPlayerView(view: View, params: ViewGroup.LayoutParams) {
        playerView = view
        layoutParams = params
        if (controller.canShowPlayerWidget()) {
            show()
        }
    }

    fun showCustomPlayer(view: View, params: ViewGroup.LayoutParams) {
        playerView = view
        layoutParams = params
        show()
    }

    fun show() {
        val view = playerView ?: return
        val container = controller.adContainer ?: return
        if (view.parent === container) return
        ViewUtils.removeFromParent(view)
        container.addView(view, layoutParams)
    }
}
