package com.norratra.ad.tme.render.card

import android.view.View
import android.view.ViewGroup
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.log.Logger2

/**
 * Renders a native ad's card. Its end card is the host's own view (the media option's
 * customEndcard), shown over the container it was attached to when the video has ended.
 */
class AdCardDelegate {

    /** The card view showing over the ad, if any. */
    var cardRelatedUI: View? = null

    private val cardController = CardController()
    private val endCardController = CardController()

    fun getCardController(): CardController = cardController

    fun getEndCardController(): CardController = endCardController

    /** The play's progress (position and duration in ms); no card here shows by progress. */
    fun updateProgress(view: View?, progress: Int, position: Int, duration: Int) {
    }

    /** An event of the ad's cards from [entity]: "endcard" (the video ended) shows the end card. */
    fun reportEvent(event: String, entity: Int) {
        Logger2.info("AdCardDelegate", "reportEvent $event, entity:$entity, type:${endCardController.endCardType}")
        if (event == "endcard") {
            cardRelatedUI = endCardController.show()
        }
    }

    /** A card over an ad's container: the host's card view, shown on request. */
    class CardController {
        /** Where the card shows, e.g. "endcard_on_banner". */
        var endCardType: String? = null
        private var container: ViewGroup? = null
        private var card: View? = null

        fun attach(container: ViewGroup, option: TMEMediaOption) {
            this.container = container
            card = option.customEndcard
        }

        fun show(): View? {
            val view = card ?: return null
            val parent = container ?: return null
            ViewUtils.removeFromParent(view)
            parent.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            return view
        }
    }
}
