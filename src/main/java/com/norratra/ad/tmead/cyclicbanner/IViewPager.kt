/*
 * Defines one pager contract so banner code can drive either a ViewPager-based or a
 * ViewPager2-based widget. The two implementations differ: each honours only one setAdapter
 * overload, and setDuration and resetViewPagerDuration act on different pager features in each.
 */
package com.norratra.ad.tmead.cyclicbanner

import android.view.View
import com.norratra.ad.r.b.CyclicPagerAdapter
import com.norratra.ad.r.b.CyclicRecyclerAdapter
import com.norratra.ad.widget.pager.PageChangeListener

interface IViewPager {
    fun adjustLargeScreen(bannerItemWidth: Int)

    fun findViewWithTag(any: Any): View?

    fun getChildView(): Sequence<View>

    fun getCurrentItem(): Int

    fun getItemCount(): Int

    /**
     * In ViewPager2Impl this returns 0 unless the adapter is a CyclicRecyclerAdapter, while
     * getItemCount counts every adapter item.
     */
    fun getRealItemCount(): Int

    fun getView(): View

    fun offscreenPageLimit(limit: Int)

    fun registerOnPageChangeCallback(onPageChangeCallback: PageChangeListener)

    fun release()

    /**
     * ViewPagerImpl sets the duration to 0 here, while ViewPager2Impl cancels its pending
     * auto-advance.
     */
    fun resetViewPagerDuration()

    /**
     * ViewPagerImpl acts only on this overload, and ViewPager2Impl leaves it empty.
     */
    fun setAdapter(adapter: CyclicPagerAdapter, callbackWithInnerPosition: Boolean)

    /**
     * ViewPager2Impl acts only on this overload, and ViewPagerImpl leaves it empty.
     */
    fun setAdapter(adapter: CyclicRecyclerAdapter, callbackWithInnerPosition: Boolean)

    fun setCurrentItem(position: Int, smoothScroll: Boolean)

    /**
     * In ViewPagerImpl the value goes straight to CyclicViewPager.setDuration; in ViewPager2Impl
     * it is the delay between automatic page advances.
     */
    fun setDuration(duration: Long)

    fun setSwipeEnable(isEnable: Boolean)

    fun setVisibility(visibility: Int)

    fun unregisterOnPageChangeCallback(onPageChangeCallback: PageChangeListener)
}
