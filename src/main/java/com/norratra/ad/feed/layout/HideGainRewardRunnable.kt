package com.norratra.ad.feed.layout

import android.view.View

/** The "reward gained" animation has played its time: it is hidden. */
internal class HideGainRewardRunnable(private val layout: ClickRewardFeedAdLayoutImpl) : Runnable {
    override fun run() {
        layout.gainRewardImage?.visibility = View.GONE
    }
}
