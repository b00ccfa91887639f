package com.norratra.ad.widget.pager

/**
 * A banner pager's page events, the same for the ViewPager and the ViewPager2 pager (see
 * `tmead.cyclicbanner.IViewPager`).
 */
interface PageChangeListener {
    fun onPageScrollStateChanged(state: Int)

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)

    fun onPageSelected(position: Int)
}
