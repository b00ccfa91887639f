/*
 * Watches ViewPager2 page selection and asks the repository for more data near either end of the
 * list. Moving forward near the tail calls loadMore, and moving backward near the head calls
 * refresh, each only when the matching load state allows it.
 */
package app.movie.bridge2

import androidx.viewpager2.widget.ViewPager2
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieListRepository
import com.tencent.component.utils.LogUtil

internal class MovieListAutoLoadTrigger(private val mRepository: MovieListRepository) {

    companion object {
        // 位置小于 N 时开始预加载头部数据
        private const val prevRefillCount = 3

        // 剩余 N 时开始预加载下一页
        private const val nextRefillCount = 3
    }

    fun attachPager(vp: ViewPager2) {
        vp.registerOnPageChangeCallback(pageCallback)
    }

    /**
     * Reselecting the same page is ignored; the first selection is compared against -1, so it
     * always takes the footer path.
     */
    fun onPageChanged(position: Int) {
        val last = currentPosition
        if (last == position) {
            return
        }
        currentPosition = position
        if (position > last) {
            preloadFooter(position)
        } else {
            preloadHeader(position)
        }
    }

    private inner class PageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            onPageChanged(position)
        }
    }

    private fun preloadFooter(position: Int) {
        val size = mRepository.models.size
        // Loads once the position is within 3 of the end: with 10 models, positions 7 and up
        // trigger a load.
        if (position < size - nextRefillCount) {
            return
        }
        // If no load states have been published yet, nothing is loaded.
        val states = mRepository.loadStates.value ?: return
        if (states.append.canLoad()) {
            LogUtil.g(logTag(), "tryPreloadFooter: pos=$position, size=$size")
            mRepository.loadMore()
        }
    }

    private fun preloadHeader(position: Int) {
        // Only positions 0 to 2 can trigger a refresh.
        if (position >= prevRefillCount) {
            return
        }
        val states = mRepository.loadStates.value ?: return
        if (states.refresh.canLoad()) {
            LogUtil.g(logTag(), "tryPreloadHeader: pos=$position")
            mRepository.refresh()
        }
    }

    /**
     * -1 means no page has been selected yet.
     */
    private var currentPosition = -1
    private val pageCallback = PageChangeCallback()

    private fun logTag() = "MovieListAutoLoadTrigger"
}
