/*
 * Drives one shared media player from the page selected in a ViewPager2 list of movie models. Page
 * selections arrive through PageChangeCallback and adapter changes through
 * PlayAdapterDataObserver. Both lead to notifyPageChanged, which looks up the selected model and
 * its two neighbours in the adapter's model list and hands their media holders to the player, or
 * resets the player when no model is selected. currentPosition is the shared state: the page
 * callback writes it, the data observer sets it to -1 when the list empties, and playModel and
 * refreshCurrentModel read it.
 */
package cn.zenrevik.tingshu.sv.business.movie.core

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.component.player.SvMediaPlayerManager
import com.tencent.component.utils.LogUtil
import kotlinx.coroutines.Job
import app.movie.bridge2.MovieListPresenter

class MovieListPlayScheduler(val mFragment: MovieListFragment<out MovieListPresenter>) {
    private var viewPager: ViewPager2? = null
    /**
     * Created on first use and bound to mFragment; getPlayer and getPlayerPosition both go through
     * this one instance.
     */
    private val playerManager: SvMediaPlayerManager by lazy { createPlayerManager(this) }
    private val pageCallback = PageChangeCallback()
    private val dataObserver = PlayAdapterDataObserver()

    private var refreshJob: Job? = null

    /**
     * Index of the last selected page, or -1 before any selection and after the list becomes
     * empty.
     */
    private var currentPosition: Int = -1


    fun bindViewPager(vp: ViewPager2) {
        LogUtil.g(TAG, "initEvent")
        viewPager = vp.also {
            it.registerOnPageChangeCallback(pageCallback)
            // The observer is registered only when an adapter is already set, so bindViewPager
            // must run after the adapter is attached or data changes go unseen.
            it.adapter?.registerAdapterDataObserver(dataObserver)
        }
    }

    private fun notifyPageChanged(position: Int) {
        LogUtil.g(TAG, "onPageSelectChanged:($position)")
        // getOrNull yields null past the list edges, so at position 0 the previous model is null
        // and the first page still plays.
        getModelList().let {
            preparePlayerWindow(
                currentModel = it.getOrNull(position),
                previousModel = it.getOrNull(position - 1),
                nextModel = it.getOrNull(position + 1)
            )
        }
    }

    private fun preparePlayerWindow(
        currentModel: MovieModel?,
        previousModel: MovieModel?,
        nextModel: MovieModel?
    ) {
        LogUtil.g(
            TAG,
            "onPageSelectChanged:(${currentModel != null}/${previousModel != null}/${nextModel != null})"
        )
        if (currentModel == null) {
            getPlayer().reset()
            return
        }
        val current = currentModel.mediaHolder
        val previous = previousModel?.mediaHolder
        val next = nextModel?.mediaHolder
        // The arguments go as current, next, previous, which is not the order of this method's
        // parameters.
        getPlayer().play(current, next, previous)

    }


    fun playModel(model: MovieModel?): Boolean {
        LogUtil.g(TAG, "playModel: $model")
        // A null model means the one at currentPosition; if that is missing too, false is returned
        // and nothing changes.
        val targetModel = model ?: getModelList().getOrNull(currentPosition) ?: return false
        val targetPos = targetModel.position
        return if (targetPos == currentPosition) {
            refreshCurrentModel()
            true
        } else {
            // Only adjacent pages scroll smoothly: with currentPosition 5, target 6 animates and
            // target 9 jumps.
            val smoothScroll = targetPos in (currentPosition - 1)..(currentPosition + 1)
            viewPager?.setCurrentItem(targetPos, smoothScroll)
            viewPager != null
        }
    }

    private fun postRefreshCurrentModel() {
        LogUtil.g(TAG, "postRefreshCurrentModel")
        // The refresh waits until the fragment is at least started; refreshJob keeps it so that a
        // direct refresh can cancel it.
        refreshJob = mFragment.lifecycleScope.launchWhenStarted {
            refreshCurrentModel()
        }
    }


    private fun refreshCurrentModel() {
        LogUtil.g(TAG, "refreshCurrentModel")
        // Before any page selection this falls back to the ViewPager2's current item, or to -1
        // when no view pager is bound.
        val index = if (currentPosition < 0) viewPager?.currentItem ?: -1 else currentPosition
        if (index == -1) {
            return
        }
        getModelList().getOrNull(index)?.let {
            // The window is looked up by the model's own position field rather than by index.
            notifyPageChanged(it.position)
        } ?: return
        // A refresh done here makes any posted refresh redundant, so that job is cancelled; this
        // step is skipped when no model exists at index.
        refreshJob?.let {
            it.cancel()
            refreshJob = null
        }
    }


    private fun getModelList(): List<MovieModel> {
        return ((viewPager?.adapter as? MovieListAdapter)?.models ?: emptyList())
    }

    fun getPlayer() = playerManager
    fun getPlayerPosition() = getPlayer().getPlayTime()


    private inner class PageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            val old = currentPosition
            LogUtil.g(TAG, "PageChangeCallback.onPageSelected:${position}, old:${old}")
            // Reselecting the same page keeps currentPosition and only re-prepares the player.
            if (old != position) {
                currentPosition = position
                this@MovieListPlayScheduler.notifyPageChanged(position)
            } else {
                this@MovieListPlayScheduler.refreshCurrentModel()
            }
        }

    }

    //data change
    private inner class PlayAdapterDataObserver : RecyclerView.AdapterDataObserver() {
        /**
         * Returns true after stopping playback and clearing currentPosition when the adapter has
         * no models left.
         */
        private fun resetIfEmpty(): Boolean {
            return if (getModelList().isEmpty()) {
                LogUtil.g(TAG, "PlayAdapterDataObserver.reset")
                currentPosition = -1
                getPlayer().reset()
                true
            } else {
                false
            }
        }

        override fun onChanged() {
            super.onChanged()
            LogUtil.g(TAG, "PlayAdapterDataObserver.onChanged")
            if (!resetIfEmpty()) {
                // The whole data set changed, so the refresh is posted rather than run at once.
                this@MovieListPlayScheduler.postRefreshCurrentModel()
            }
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            super.onItemRangeChanged(positionStart, itemCount)
            val end = positionStart + itemCount //end is exclusive
            LogUtil.g(
                TAG,
                "PlayAdapterDataObserver.onItemRangeChanged: start=${positionStart}, end=${end}"
            )
            // Example: start 3 and count 2 give end 5, covering pages 3 and 4, so currentPosition
            // 5 triggers no refresh.
            if (currentPosition in positionStart until end) {
                this@MovieListPlayScheduler.refreshCurrentModel()
            }
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount)
            LogUtil.g(
                TAG,
                "PlayAdapterDataObserver.onItemRangeMoved: from=${fromPosition}, to=${toPosition}, count=${itemCount}"
            )
            // The source and destination ranges are checked separately, so a currentPosition
            // inside both causes two refreshes.
            if (currentPosition in fromPosition until (fromPosition + itemCount)) {
                this@MovieListPlayScheduler.refreshCurrentModel()
            }
            if (currentPosition in toPosition until (toPosition + itemCount)) {
                this@MovieListPlayScheduler.refreshCurrentModel()
            }
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            val end = positionStart + itemCount //end is exclusive
            LogUtil.g(
                TAG,
                "PlayAdapterDataObserver.onItemRangeRemoved: start=${positionStart}, end=${end}"
            )
            // This check comes first so that an emptied list resets the player instead of
            // refreshing a model that no longer exists.
            if (resetIfEmpty()) {
                return
            }
            if (currentPosition in positionStart until end) {
                this@MovieListPlayScheduler.refreshCurrentModel()
            }
        }
    }


    companion object {
        private const val TAG = "MovieListPlayScheduler"

        private fun createPlayerManager(owner: MovieListPlayScheduler): SvMediaPlayerManager {
            return SvMediaPlayerManager(owner.mFragment)
        }
    }
}
