package com.norratra.ad.banner.cyclic.adapter

import android.content.Context
import com.norratra.ad.core.config.AdSdkConfig
import com.norratra.ad.tmead.cyclicbanner.IViewPager
import com.norratra.ad.tmead.viewpager.ViewPagerImpl
import com.norratra.ad.tmead.viewpager2.ViewPager2Impl

/** The banner's pager: ViewPager2 (for [CyclicAdapterV2]) or ViewPager (for [CyclicAdapterV1]), as the SDK config says. */
object ViewPagerFactory {
    fun createPager(context: Context): IViewPager =
        if (AdSdkConfig.useViewPager2) ViewPager2Impl(context) else ViewPagerImpl(context)
}
