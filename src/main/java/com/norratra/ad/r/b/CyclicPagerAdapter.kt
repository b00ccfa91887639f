package com.norratra.ad.r.b

import androidx.viewpager.widget.PagerAdapter

/** The pages of a cyclic banner on the ViewPager pager; `CyclicViewPager` wraps them with its boundary pages. */
abstract class CyclicPagerAdapter : PagerAdapter()
