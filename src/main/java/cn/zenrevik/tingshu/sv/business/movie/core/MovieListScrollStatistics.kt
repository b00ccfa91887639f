/*
 * Counts how many times the selected page of a ViewPager2 changes, readable through
 * getScrollCount. It adds itself to the fragment's lifecycle at construction, but pages are
 * counted only after registerPageCallback has attached its callback. Selecting the same page again
 * is ignored, and each ON_STOP sets the count back to 1 while keeping currentPage.
 */
package cn.zenrevik.tingshu.sv.business.movie.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import app.movie.bridge2.MovieListPresenter

class MovieListScrollStatistics(mFragment:MovieListFragment<out MovieListPresenter>):LifecycleEventObserver {
    private var scrollCount = 0L
    private var currentPage = -1


    init {
        mFragment.lifecycle.addObserver(this)
    }

    private fun recordPageChange(position:Int) {
        if (currentPage == position) {
            return
        }
        currentPage = position
        scrollCount++
    }

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        if (event == Lifecycle.Event.ON_STOP) {
            scrollCount = 1
        }
    }

    fun getScrollCount() = scrollCount
    fun registerPageCallback(vp: ViewPager2) {
        vp.registerOnPageChangeCallback(pageCallback)
    }


    private val pageCallback = ScrollPageCallback()

    private inner class ScrollPageCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            recordPageChange(position)
        }
    }
}
