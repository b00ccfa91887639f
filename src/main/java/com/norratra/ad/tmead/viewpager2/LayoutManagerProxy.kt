package com.norratra.ad.tmead.viewpager2

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * The layout manager `ViewPager2Impl` puts in the pager's place: the pager's own orientation,
 * with a page change scrolled in [duration] milliseconds.
 */
class LayoutManagerProxy(context: Context, layoutManager: LinearLayoutManager, private val duration: Int) :
    LinearLayoutManager(context, layoutManager.orientation, layoutManager.reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateTimeForScrolling(dx: Int): Int = duration
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
