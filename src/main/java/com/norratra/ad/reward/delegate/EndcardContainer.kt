package com.norratra.ad.reward.delegate

import android.view.View
import android.view.ViewGroup
import com.norratra.ad.r.c.reward.AdMode
import com.norratra.ad.reward.logic.RewardAdController

/**
 * The reward page's extra card: a view of the card's own put into the page's content layout once
 * the card is ready or attached ([ContentLayoutAction]), and moved and sized by the card's
 * commands ([AnimateRunnable]).
 */
class EndcardContainer(val rewardLogic: RewardAdController, val mode: AdMode) {

    /** The page's layout that the card's view fills. */
    var contentLayout: ViewGroup? = null

    /** The card's container that a move takes, or the fallback when it has none. */
    var primaryContainer: View? = null
    var fallbackContainer: View? = null

    var isReady: Boolean = false
    var isAttached: Boolean = false
}

/** What a card's command runs on: the card's container. */
class SceneHolder(val container: EndcardContainer)
