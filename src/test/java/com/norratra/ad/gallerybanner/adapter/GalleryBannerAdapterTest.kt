/*
 * Builds a GalleryBannerAdapter for three cards with a container height of 400 and checks its
 * items, sizes and clicks. With the third constructor argument true, the items are a header, the
 * three cards and a footer, with view types 0, 1 and 2. With that argument false, the same cards
 * give four items. A card click reports the card's index, and a footer click reports the widget.
 */
package com.norratra.ad.gallerybanner.adapter

import android.app.Application
import android.widget.FrameLayout
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerChildInfo
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerCustomView
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerInfo
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerListener
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerWidgetConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GalleryBannerAdapterTest {

    /**
     * Records only banner and widget clicks, the two that this test's clicks can reach.
     */
    private class Recorder : GalleryBannerListener {
        val events = mutableListOf<String>()
        override fun onClickBanner(position: Int) { events.add("banner $position") }
        override fun onClickWidget() { events.add("widget") }
        override fun onClickClose() {}
        override fun onExposeWidget() {}
        override fun onPlayedBanner(position: Int) {}
        override fun onOverScroll() {}
        override fun onItemScroll(
            scrollFromFling: Boolean, directionRight: Boolean, beforeScrollFirstPosition: Int,
            beforeScrollLastPosition: Int, afterScrollFirstPosition: Int, afterScrollLastPosition: Int
        ) {}
        override fun onExposeBanner(firstPosition: Int, lastPosition: Int) {}
    }

    @Test
    fun theCardsSitBetweenHeaderAndFooterAndTellTheHostWhichCardWasClicked() {
        val app: Application = RuntimeEnvironment.getApplication()
        val cards = GalleryBannerInfo(List(3) { GalleryBannerChildInfo(null) })
        val recorder = Recorder()
        val config = GalleryBannerWidgetConfig(TMETemplateParams().apply { containerHeight = 400 }, cards, recorder)
        // The custom view's three values are sizing inputs; with a container height of 400 they
        // are expected to give cards 347 high and 194 wide.
        val setting = GlobalSetting(GalleryBannerCustomView(16f, 8f, 8f))
        val adapter = GalleryBannerAdapter(app, config, true, setting)
        val parent = FrameLayout(app)

        assertEquals(5, adapter.itemCount)
        assertEquals(
            listOf(0, 1, 1, 1, 2),
            (0 until adapter.itemCount).map { adapter.getItemViewType(it) }
        )

        val card = adapter.onCreateViewHolder(parent, GalleryBannerAdapter.VIEW_TYPE_BANNER) as GalleryBannerViewHolder
        assertEquals(347, card.itemView.layoutParams.height)
        assertEquals(194, card.itemView.layoutParams.width)
        // Adapter position 2 is the second card, because the header takes position 0, so it binds
        // childInfo index 1 and its click reports banner 1.
        adapter.onBindViewHolder(card, 2)
        assertSame(cards.childInfo[1], card.childInfo)
        card.itemView.performClick()

        val footer = adapter.onCreateViewHolder(parent, GalleryBannerAdapter.VIEW_TYPE_FOOTER)
        // The created footer view is also placed in the setting as overScrollItemView.
        assertSame(footer.itemView, setting.params.overScrollItemView)
        adapter.onBindViewHolder(footer, 4)
        footer.itemView.performClick()

        assertEquals(listOf("banner 1", "widget"), recorder.events)
        // With the third argument false, the same three cards give four items instead of five.
        assertEquals(4, GalleryBannerAdapter(app, config, false, setting).itemCount)
    }
}
