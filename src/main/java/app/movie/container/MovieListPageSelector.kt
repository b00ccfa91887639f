/*
 * Keeps a ViewPager2 of movie items on a chosen page while its adapter content arrives. Once a
 * pager is bound, a page-change callback and an adapter data observer are registered. On each
 * adapter change that comes before the user drags, a page is picked by the skip mode, the current
 * item is reported, and a delayed unregister is rescheduled for 500 ms later. Listening ends when
 * that task runs without a newer one replacing it. Calling reInit before bindPager only stores the
 * new values, because register does nothing while no pager is set.
 */
package app.movie.container

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.zenrevik.tingshu.sv.business.movie.MovieRouter
import cn.zenrevik.tingshu.sv.business.movie.core.MovieListAdapter
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import com.tencent.component.utils.LogUtil
import movie.reporting.MovieFirstLaunchReporter

/**
 * buildPredicate matches by targetId in preference to videoId; reInit replaces videoId and the
 * mode and clears targetId.
 */
class MovieListPageSelector(
    private var videoId: Long,
    private var targetId: String?,
    private var mSelectSkipMode: MovieRouter.SelectSkipMode,
) {

    /**
     * Insert, move, remove and full-change notifications are sent to onAdapterChanged;
     * item-range-changed notifications are not overridden and cause no reselection.
     */
    private inner class DataObserver : RecyclerView.AdapterDataObserver() {

        override fun onChanged() {
            super.onChanged()
            onAdapterChanged()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            onAdapterChanged()

        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount)
            onAdapterChanged()

        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            onAdapterChanged()
        }
    }

    private inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            // Only the dragging state sets the flag, and only register clears it, so after the
            // first drag no later data change moves the user's page.
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                userScrolling = true
            }
        }
    }

    private inner class PendingSelect : Runnable {

        /**
         * The task becomes the current pending one when it is constructed, so posting a new
         * instance supersedes any earlier one.
         */
        init {
            pendingSelect = this
        }

        fun cancel() {
            pendingSelect = null
            pager?.removeCallbacks(this)
        }

        override fun run() {
            // A superseded task that has already been dequeued still runs, and this identity check
            // makes it do nothing.
            if (pendingSelect != this) {
                return
            }
            unregister()
        }
    }

    private var pager: ViewPager2? = null

    private var userScrolling = false

    private var registered = false

    private var pendingSelect: PendingSelect? = null

    private val dataObserver = DataObserver()

    private val pageListener = PageChangeListener()

    /**
     * Returns null when targetId is blank and videoId is zero or less; both UGC modes then leave
     * the page unchanged.
     */
    fun buildPredicate(): ((MovieModel) -> Boolean)? {
        if (!targetId.isNullOrBlank()) {
            return {
                it.id == targetId
            }

        }
        if (videoId > 0) {
            return {
                it.videoId == videoId
            }
        }
        return null
    }

    fun bindPager(vp: ViewPager2) {
        LogUtil.g("MovieListPageSelector", "initEvent")
        this.pager = vp
        register()
    }

    private fun onAdapterChanged() {
        if (userScrolling) return
        val list = getAdapterItems()
        if (list.isEmpty()) return
        LogUtil.g("MovieListPageSelector", "onAdapterChanged: mode=$mSelectSkipMode")
        when (mSelectSkipMode) {
            MovieRouter.SelectSkipMode.FIRST -> selectFirst()
            MovieRouter.SelectSkipMode.UGC_CURRENT -> selectUgcCurrent(list)
            MovieRouter.SelectSkipMode.UGC_NEXT -> selectUgcNext(list)
        }
        notifySelected(list)
        // Stop listening once the adapter has stayed unchanged for 500 ms
        pendingSelect?.cancel()
        pager?.postDelayed(PendingSelect(), 500L)
    }

    private fun notifySelected(list: List<MovieModel>) {
        // Reads currentItem after selection. A page index that lies outside the list skips the
        // report.
        val model = pager?.currentItem?.let { index ->
            list.getOrNull(index)
        } ?: return
        MovieFirstLaunchReporter.setFirstLaunch(model)
        LogUtil.g(
            "MovieListPageSelector",
            "onSelectPositionCompleted: id=${model.id}"
        )
    }

    fun reInit(
        videoId: Long,
        selectSkipMode: MovieRouter.SelectSkipMode = MovieRouter.SelectSkipMode.UGC_CURRENT,
    ) {
        LogUtil.g("MovieListPageSelector", "reInit: videoId=$videoId, model=$selectSkipMode")
        this.videoId = videoId
        this.targetId = null
        this.mSelectSkipMode = selectSkipMode
        register()
    }

    private fun register() {
        // Guards against registering the same callback and observer twice. It also cancels a
        // pending task, which would otherwise undo this fresh registration.
        if (registered) return
        val pager = pager ?: return
        LogUtil.g("MovieListPageSelector", "register")
        pendingSelect?.cancel()
        registered = true
        userScrolling = false
        pager.registerOnPageChangeCallback(pageListener)
        // The observer attaches to whichever adapter is set now, so an adapter assigned afterwards
        // is not observed.
        pager.adapter?.registerAdapterDataObserver(dataObserver)
    }

    private fun selectFirst() {
        LogUtil.g("MovieListPageSelector", "selectFirst")
        pager?.setCurrentItem(0, false)
    }

    private fun selectUgcCurrent(list: List<MovieModel>) {
        val build = buildPredicate() ?: return
        val model = list.firstOrNull(build) ?: return
        // Jumps to the model's own position field rather than its index in the list.
        val index = model.position
        LogUtil.g(
            "MovieListPageSelector",
            "selectUgcCurrent: id=${model.id}, index=$index"
        )
        pager?.setCurrentItem(index, false)
    }

    private fun selectUgcNext(list: List<MovieModel>) {
        val build = buildPredicate() ?: return
        // Example: a match at index 2 in a five-item list moves the pager to page 3.
        val index = list.indexOfFirst(build)
        if (index == -1) return
        val next = index + 1
        val model = list.getOrNull(next) ?: run {
            LogUtil.g("MovieListPageSelector", "selectUgcNext: not found, index=$next")
            list.getOrNull(index) ?: return
        }
        LogUtil.g(
            "MovieListPageSelector",
            "selectUgcNext: id=${model.id}, index=$next"
        )
        pager?.setCurrentItem(next, false)
    }

    private fun unregister() {
        val pager = pager ?: return
        LogUtil.g(
            "MovieListPageSelector",
            "unregister"
        )
        registered = false
        pager.unregisterOnPageChangeCallback(pageListener)
        pager.adapter?.unregisterAdapterDataObserver(dataObserver)
    }

    private fun getAdapterItems(): List<MovieModel> {
        // A non-MovieListAdapter or a missing adapter yields an empty list, so onAdapterChanged
        // returns early.
        return (pager?.adapter as? MovieListAdapter)?.models ?: emptyList()
    }

}
