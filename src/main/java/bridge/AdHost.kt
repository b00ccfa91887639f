package bridge

import android.view.View
import pagecontainer.AdContainer

/**
 * A page of the movie list that shows an ad (the route `/business_ad/movie`): the list hands it
 * its [AdBridge].
 */
interface AdHost {
    fun setAdBridge(bridge: AdBridge)

    /** The id of the ad it shows; null before it has a bridge. */
    fun getAdId(): String?

    /** Takes its ad out of the list. */
    fun removeAd()

    /** The view it puts below the list (its footer) in [container]; null for none. */
    fun getExternalView(container: AdContainer): View?

    /** The hosting window gained or lost focus. */
    fun onWindowFocusChanged(hasFocus: Boolean)
}
