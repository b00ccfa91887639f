/*
 * Feeds a ViewPager2 with one fragment per movie item, keeping its own snapshot of the list and
 * the set of item ids. The adapter observes a LiveData of SilkModelList, and each change goes to
 * dispatchUpdates with the adapter as its ModelSource. The listener the adapter exposes is a
 * MoviesLoadedCallback, which stores the new list through setMovies. createFragment, getItemCount,
 * getItemId and containsItem all read that stored snapshot, so setMovies must run before
 * ViewPager2 asks for pages. Most methods first check a SwordSwitches bit; when SwordProxy reports
 * the call as supported, they return early or return the proxy's result instead.
 */
package cn.zenrevik.tingshu.sv.business.movie.core

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentViewHolder
import androidx.viewpager2.adapter.KaraokeFragmentStateAdapter

import app.listing.ModelSource
import app.movie.bridge.PlayerBridgeAdapter
import app.movie.bridge2.MovieListPresenter
import app.prefs.hashCodeString
import router.Router

import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import movie.reporting.MovieFirstLaunchReporter

import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.common.silk.SilkModelList
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import kotlin.collections.getOrNull

import ad.AdHost

class MovieListAdapter(
    private val presenter: MovieListPresenter,
    fragment: MovieListFragment<out MovieListPresenter>,
    datasource: LiveData<SilkModelList<MovieModel>>,
) : KaraokeFragmentStateAdapter(fragment),
    Observer<SilkModelList<MovieModel>>, ModelSource<MovieModel> {
    /**
     * Listener handed out through the adapter's listener property; it replaces the adapter's list
     * and, when the list is non-empty, tells MovieFirstLaunchReporter that data is ready for the
     * fragment.
     */
    private class MoviesLoadedCallback(
        private val adapter: MovieListAdapter,
        private val fragment: MovieListFragment<out MovieListPresenter>
    ) : ModelSource.ModelListener<MovieModel> {
        override fun onModelsChanged(models: List<MovieModel>) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[176].toInt() shr 7 and 1) > 0 &&
                SwordProxy.proxyOneArg(models, this, 1416).isSupported
            ) {
                return
            }
            adapter.setMovies(models)
            // An empty list is still stored, which leaves zero pages, but it does not count as
            // data ready for the first-launch report.
            if (models.isNotEmpty()) {
                MovieFirstLaunchReporter.onAdapterDataReady(fragment)
            }
        }
    }

    /**
     * Built once on first access, so every read of listener gets the same callback instance bound
     * to this adapter and its fragment.
     */
    private val lazyListener = lazy { createCallbacks(this, fragment) }

    private fun getListener2(): ModelSource.ModelListener<MovieModel> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[181].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 1454)
            if (result.isSupported) {
                return result.result as ModelSource.ModelListener<MovieModel>
            }
        }
        return lazyListener.value
    }

    /**
     * Ids of the current movies, rebuilt by setMovies, so containsItem can answer with a set
     * lookup instead of scanning the list.
     */
    private val movieIds = mutableSetOf<Long>()

    /**
     * Snapshot that backs paging; it starts empty, so getItemCount is 0 until the first update
     * arrives.
     */
    private var movies = listOf<MovieModel>()

    init {
        // Observing with the fragment as owner ties the subscription to that fragment's lifecycle,
        // so onChanged stops arriving once it is destroyed.
        datasource.observe(fragment, this)
    }

    override fun createFragment(position: Int): Fragment {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[186].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(position, this, 1494)
            if (result.isSupported) {
                return result.result as Fragment
            }
        }
        // Direct indexing assumes position lies within the current snapshot; an out-of-range
        // position throws IndexOutOfBoundsException.
        val movie = movies[position]
        LogUtil.info(TAG, "createFragment:$position, ugc=${movie.id}")
        return when (movie.itemType) {
            // Type 1 is a playable movie: a playback object built from the model and presenter is
            // handed to a detail fragment.
            1 -> {
                val playback = MovieModel.PlaybackFactory.create(movie, presenter)
                val fragment = MovieDetailFragment.create(playback)
                MovieFirstLaunchReporter.getReporter(movie)?.onPlayStop()
                fragment
            }

            2 -> {
                // Type 2 is an ad page resolved through the router path; the cast throws if the
                // route yields something that is not a Fragment.
                val adFragment = Router.getInstance().build("/business_ad/movie").navigation() as Fragment
                // Only an ad fragment implementing AdHost gets a player bridge wrapping the item's
                // playback; any other fragment is returned without one.
                if (adFragment is AdHost) {
                    LogUtil.info(TAG, "create ad Fragment")
                    val playback = MovieModel.PlaybackFactory.create(movie, presenter)
                    val adSection = PlayerBridgeAdapter(playback)
                    adFragment.setAdBridge(adSection)
                }
                adFragment
            }

            else -> throw IllegalStateException("Can't Support Type: ${movie.itemType}")
        }
    }

    override fun onBindViewHolder(holder: FragmentViewHolder, position: Int, payloads: MutableList<Any>) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[191].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(holder, position, payloads), this, 1536).isSupported
        ) {
            return
        }
        LogUtil.info(TAG, "onBindViewHolder: position=$position, ${holder.hashCodeString()}")
        // Logs the holder identity, then defers to the base class, which binds or restores the
        // fragment for that page.
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onChanged(list: SilkModelList<MovieModel>) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[189].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(list, this, 1520).isSupported
        ) {
            return
        }
        LogUtil.info(TAG, "onChanged:${list.getNewSize()}")
        // The adapter is passed as a ModelSource, exposing models and listener, and
        // dispatchUpdates works from those.
        list.dispatchUpdates(this)
    }

    override fun onViewDetachedFromWindow(holder: FragmentViewHolder) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[194].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(holder, this, 1554).isSupported
        ) {
            return
        }
        LogUtil.info(TAG, "onViewDetachedFromWindow:${holder.hashCodeString()}")
        super.onViewDetachedFromWindow(holder)
    }

    fun setMovies(list: List<MovieModel>) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[182].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(list, this, 1462).isSupported
        ) {
            return
        }
        // The list is kept by reference. The id set is rebuilt from scratch, so ids of removed
        // movies disappear, and duplicate itemIds collapse to one entry.
        movies = list
        movieIds.clear()
        movies.forEach { movieIds.add(it.itemId) }
    }

    /**
     * ViewPager2's state adapter uses this together with getItemId to decide which saved fragments
     * still belong to the data, and both answer from the same snapshot.
     */
    override fun containsItem(itemId: Long): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[185].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(itemId, this, 1488)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return movieIds.contains(itemId)
    }

    override val models: List<MovieModel>
        get() {
            return movies
        }

    override fun getItemCount(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[184].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 1475)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return movies.size
    }

    override fun getItemId(position: Int): Long {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[185].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(position, this, 1483)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        // An out-of-range position yields RecyclerView.NO_ID instead of throwing; for example,
        // position 5 on a 3-item list returns NO_ID.
        return movies.getOrNull(position)?.itemId ?: RecyclerView.NO_ID
    }

    override val listener: ModelSource.ModelListener<MovieModel>
        get() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[191].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 1530)
            if (result.isSupported) {
                return result.result as ModelSource.ModelListener<MovieModel>
            }
        }
        // Unless the proxy takes over, this falls through to getListener2 and the shared lazy
        // callback.
        return getListener2()
    }

    companion object {
        private const val TAG = "MovieListAdapter"

        /**
         * Lives in the companion, so the lazy initializer passes the adapter and fragment in
         * explicitly.
         */
        private fun createCallbacks(
            adapter: MovieListAdapter,
            fragment: MovieListFragment<out MovieListPresenter>
        ): MoviesLoadedCallback {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[195].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyMoreArgs(arrayOf(adapter, fragment), null, 1562)
                if (result.isSupported) {
                    return result.result as MoviesLoadedCallback
                }
            }
            return MoviesLoadedCallback(adapter, fragment)
        }
    }
}
