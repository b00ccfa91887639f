/*
 * Adapts a CyclicViewPager to IViewPager. Most calls are forwarded directly to the pager. The
 * instance registers itself as the pager's page-change listener when built and relays each page
 * event to every PageChangeListener in its set. release empties that set and detaches from the
 * pager. Only the CyclicPagerAdapter overload of setAdapter does anything.
 */
package com.norratra.ad.tmead.viewpager

import android.content.Context
import android.view.View
import androidx.viewpager.widget.ViewPager
import androidx.core.view.children
import com.norratra.ad.r.b.CyclicPagerAdapter
import com.norratra.ad.r.b.CyclicRecyclerAdapter
import com.norratra.ad.widget.pager.PageChangeListener
import com.norratra.ad.tmead.cyclicbanner.IViewPager
import java.util.HashSet

class ViewPagerImpl(context: Context) : IViewPager, ViewPager.OnPageChangeListener {

    val cyclicViewPager: CyclicViewPager = CyclicViewPager(context)

    /**
     * Because this is a HashSet, registering the same listener twice delivers each event to it
     * once. Dispatch order follows the set's iteration order, not registration order.
     */
    val onPageChangeCallbackSet: HashSet<PageChangeListener> = HashSet()

    init {
        // Registering in init means events flow from construction until release removes this
        // listener.
        cyclicViewPager.addOnPageChangeListener(this)
    }

    override fun adjustLargeScreen(bannerItemWidth: Int) {
    }

    override fun findViewWithTag(any: Any): View? {
        return cyclicViewPager.findViewWithTag(any)
    }

    override fun getChildView(): Sequence<View> {
        return cyclicViewPager.children
    }

    override fun getCurrentItem(): Int {
        return cyclicViewPager.currentItem
    }

    /**
     * Returns 0 when no adapter has been set yet.
     */
    override fun getItemCount(): Int {
        val adapter = cyclicViewPager.adapter
        if (adapter != null) {
            return adapter.count
        }
        return 0
    }

    override fun getRealItemCount(): Int {
        return cyclicViewPager.getRealItemCount()
    }

    override fun getView(): View {
        return cyclicViewPager
    }

    override fun offscreenPageLimit(limit: Int) {
        cyclicViewPager.offscreenPageLimit = limit
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Listeners must not register or unregister while an event is being dispatched, because
        // changing the HashSet during this loop throws ConcurrentModificationException.
        for (callback in onPageChangeCallbackSet) {
            callback.onPageScrollStateChanged(state)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        for (callback in onPageChangeCallbackSet) {
            callback.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }
    }

    override fun onPageSelected(position: Int) {
        for (callback in onPageChangeCallbackSet) {
            callback.onPageSelected(position)
        }
    }

    override fun registerOnPageChangeCallback(onPageChangeCallback: PageChangeListener) {
        onPageChangeCallbackSet.add(onPageChangeCallback)
    }

    override fun release() {
        // After this call no events reach the old listeners, even if the pager keeps scrolling.
        onPageChangeCallbackSet.clear()
        cyclicViewPager.removeOnPageChangeListener(this)
    }

    override fun resetViewPagerDuration() {
        cyclicViewPager.setDuration(0L)
    }

    override fun setAdapter(adapter: CyclicRecyclerAdapter, callbackWithInnerPosition: Boolean) {
    }

    override fun setCurrentItem(position: Int, smoothScroll: Boolean) {
        cyclicViewPager.setCurrentItem(position, smoothScroll)
    }

    override fun setDuration(duration: Long) {
        cyclicViewPager.setDuration(duration)
    }

    override fun setSwipeEnable(isEnable: Boolean) {
        cyclicViewPager.setSwipeEnable(isEnable)
    }

    override fun setVisibility(visibility: Int) {
        cyclicViewPager.visibility = visibility
    }

    override fun unregisterOnPageChangeCallback(onPageChangeCallback: PageChangeListener) {
        onPageChangeCallbackSet.remove(onPageChangeCallback)
    }

    override fun setAdapter(adapter: CyclicPagerAdapter, callbackWithInnerPosition: Boolean) {
        // The inner-position flag reaches the pager before the adapter is assigned, so it is
        // already in place when the adapter attaches.
        cyclicViewPager.setCallbackWithInnerPosition(callbackWithInnerPosition)
        cyclicViewPager.adapter = adapter
    }
}
