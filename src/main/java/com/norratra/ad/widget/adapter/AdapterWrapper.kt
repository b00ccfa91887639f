package com.norratra.ad.widget.adapter

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * `CyclicViewPager`'s adapter: the real pages with a copy of the last one before the first and
 * of the first one after the last (when there are two or more), so that a swipe past either end
 * lands on a page and the pager then jumps to the real one. With [callbackWithInnerPosition] the
 * real adapter's positions are used as they are. With [boundaryCaching] the page of a boundary
 * position is kept when it leaves, and given again when the pager asks for it.
 */
class AdapterWrapper(@JvmField val adapter: PagerAdapter) : PagerAdapter() {

    @JvmField
    var callbackWithInnerPosition = false

    @JvmField
    var boundaryCaching = false

    private val kept = SparseArray<Any>()

    private val hasBoundaries: Boolean
        get() = !callbackWithInnerPosition && adapter.count > 1

    override fun getCount(): Int = if (hasBoundaries) adapter.count + 2 else adapter.count

    /** The real page of a position of this adapter; 0 with no page. */
    fun toRealPosition(position: Int): Int {
        val realCount = adapter.count
        if (realCount == 0) return 0
        if (!hasBoundaries) return position
        val real = (position - 1) % realCount
        return if (real < 0) real + realCount else real
    }

    private fun isBoundary(position: Int) = hasBoundaries && (position == 1 || position == adapter.count)

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        if (boundaryCaching) {
            val page = kept.get(position)
            if (page != null) {
                kept.remove(position)
                return page
            }
        }
        return adapter.instantiateItem(container, toRealPosition(position))
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        if (boundaryCaching && isBoundary(position)) {
            kept.put(position, item)
        } else {
            adapter.destroyItem(container, toRealPosition(position), item)
        }
    }

    override fun isViewFromObject(view: View, item: Any): Boolean = adapter.isViewFromObject(view, item)

    override fun startUpdate(container: ViewGroup) = adapter.startUpdate(container)

    override fun finishUpdate(container: ViewGroup) = adapter.finishUpdate(container)

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) =
        adapter.setPrimaryItem(container, toRealPosition(position), item)

    override fun notifyDataSetChanged() {
        kept.clear()
        super.notifyDataSetChanged()
    }
}
