package com.norratra.ad.banner.cyclic.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.norratra.ad.integration.cyclicbanner.TMECyclicBannerADListener
import com.norratra.ad.integration.cyclicbanner.TMECyclicBannerAdConfig
import com.norratra.ad.integration.nativead.TMENativeAdContainer
import com.norratra.ad.r.b.CyclicPagerAdapter

/** The banner's pages on the ViewPager pager. */
class CyclicAdapterV1(
    context: Context,
    config: TMECyclicBannerAdConfig,
    listener: TMECyclicBannerADListener
) : CyclicAdapter(context, config, listener) {

    private val pagerAdapter = object : CyclicPagerAdapter() {
        override fun getCount(): Int = getPageCount()

        override fun isViewFromObject(view: View, item: Any): Boolean = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = TMENativeAdContainer(context)
            bindPage(page, itemAt(position))
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }

        // Every page is made anew when the ads change (an ad closed).
        override fun getItemPosition(item: Any): Int = PagerAdapter.POSITION_NONE
    }

    override fun obtainAdapter(): CyclicPagerAdapter = pagerAdapter

    override fun notifyDataChanged() {
        pagerAdapter.notifyDataSetChanged()
    }
}
