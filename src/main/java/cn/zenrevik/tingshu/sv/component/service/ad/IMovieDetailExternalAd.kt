package cn.zenrevik.tingshu.sv.component.service.ad

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleEventObserver
import app.movie.api.AdBridge2

/**
 * An ad shown beside a movie detail list (AdBusinessService.getMovieDetailExternalAd), by kind:
 * the bottom banner (its view taken with takeBannerView) or the free-mode tip (a footer view).
 * The list's events reach it; those a kind does not use do nothing.
 */
interface IMovieDetailExternalAd : LifecycleEventObserver {
    enum class Scenes { FREE_MODE_TIP, BANNER }

    fun init(context: Context?)

    fun setBridge(bridge: AdBridge2)

    fun onDetach() {}

    fun onCurrentItemChanged() {}

    fun onItemListChanged(size: Int) {}

    fun onCatalogSelected() {}

    /** The banner of the item being viewed; null when it has none. */
    fun takeBannerView(): View? = null

    /** The tip shown below the list; null when none is due. */
    fun getFooterView(): View? = null

    fun onExternalAdShown() {}

    fun onExternalAdHidden() {}

    fun onExternalAdReleased() {}

    fun onExternalAdProgress(playerCurrent: Int) {}
}
