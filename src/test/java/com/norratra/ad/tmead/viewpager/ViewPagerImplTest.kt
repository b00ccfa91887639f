package com.norratra.ad.tmead.viewpager

import android.view.View
import android.view.ViewGroup
import com.norratra.ad.r.b.CyclicPagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The cyclic banner's ViewPager pager: a copy of the last page before the first and of the first
 * after the last, each standing for its real page.
 */
@RunWith(RobolectricTestRunner::class)
class ViewPagerImplTest {

    private class Pages(val pages: Int) : CyclicPagerAdapter() {
        override fun getCount() = pages
        override fun isViewFromObject(view: View, item: Any) = view === item
        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            View(container.context).apply { tag = "page$position"; container.addView(this) }
        override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
    }

    @Test
    fun theLastPagesCopyIsTheFirstPage() {
        val pager = ViewPagerImpl(RuntimeEnvironment.getApplication())
        pager.setAdapter(Pages(3), false)
        assertEquals(3, pager.getRealItemCount())
        assertEquals(5, pager.cyclicViewPager.adapterWrapper.count)
        assertEquals(0, pager.getCurrentItem())

        pager.setCurrentItem(2, false)
        assertEquals(2, pager.getCurrentItem())
        // the page after the last real one is the first one's copy, the one before the first the last one's
        pager.cyclicViewPager.setCurrentItem(4, true)
        assertEquals(0, pager.getCurrentItem())
        pager.cyclicViewPager.setCurrentItem(-1, true)
        assertEquals(2, pager.getCurrentItem())
    }
}
