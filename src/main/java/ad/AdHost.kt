package ad

import android.view.View
import app.movie.api.AdBridge
import pagecontainer.AdContainer

/**
 * An ad page of the movie list (the fragment behind /business_ad/movie): the list hands it the
 * player's bridge before it is shown, and the list's container asks it for the view it puts below
 * the list.
 */
interface AdHost {
    fun setAdBridge(bridge: AdBridge)

    /** The view for the container's slot below the list; null for none. */
    fun getExternalView(container: AdContainer): View?

    /** The id of the list item the ad stands on; null without a bridge. */
    fun getAdId(): String?

    /** Takes the ad out of the list. */
    fun removeAd()
}
