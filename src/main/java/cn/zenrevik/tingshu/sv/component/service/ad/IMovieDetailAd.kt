package cn.zenrevik.tingshu.sv.component.service.ad

import android.content.Context
import androidx.lifecycle.LifecycleEventObserver
import ad.provider.AdDataProvider

/**
 * An ad shown inside a movie detail list (AdBusinessService.getMovieDetailAd), by where it is
 * shown. It places its ads into the list through the bound data provider as the viewer moves on,
 * and releases them when the page's lifecycle ends.
 */
interface IMovieDetailAd : LifecycleEventObserver {
    enum class Scenes { RECOMMEND, CONTAINER }

    fun init(context: Context?)

    /** Asks for the ad of the scene again. */
    fun requestAd()

    /** Whether the scene shows ads now. */
    fun isAdEnabled(): Boolean = true

    fun bindDataProvider(provider: AdDataProvider)

    fun onItemListChanged(size: Int)

    fun onCurrentItemChanged()

    fun onCatalogSelected()
}
