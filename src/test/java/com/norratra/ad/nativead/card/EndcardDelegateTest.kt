/*
 * Drives EndcardDelegate and TruncateTextAction on real Robolectric views. A recording CardTracker
 * turns each tracker call into a string, so the order of the reports is checked as a single list.
 */
package com.norratra.ad.nativead.card

import android.app.Application
import android.text.Spanned
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.env.span.CloseIconSpan
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.nativead.CardTracker
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.UiInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tme.ad.resources.AdViewIds

/**
 * A native ad video's end card: whether it shows (the host's option before the server's flag),
 * shown once over the media with its button's click and its exposure reported, hidden again; and
 * the mid card's shortened text ending in the close-icon label.
 */
@RunWith(RobolectricTestRunner::class)
class EndcardDelegateTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Click entries include the view's tag, so the expected list also checks which view reported
     * the click.
     */
    private class Tracker : CardTracker {
        val calls = mutableListOf<String>()
        override fun reportClick(view: View, position: String) { calls.add("click ${view.tag} $position") }
        override fun reportExpose(position: String) { calls.add("expose $position") }
        override fun reportShowTime(position: String, time: Int, totalTime: Int) {}
        override fun beginEndcardShow() { calls.add("begin") }
        override fun endEndcardShow() { calls.add("end") }
        override fun onEndcardShown(position: String) { calls.add("shown $position") }
        override fun onMadEvent(event: MadReportEvent) { calls.add("mad ${event.action}") }
    }

    @Test
    fun endcardShowsOnceOverTheMediaAndReportsItsButton() {
        val tracker = Tracker()
        val ad = AdInfo().apply { ui = UiInfo().apply { needEndcard = 1 } }
        val delegate = EndcardDelegate(tracker, ad, NativeAdType.VIDEO_LANDSCAPE)
        // With no media option set, the server's needEndcard=1 decides. Once the host option says
        // false, the host option wins.
        assertTrue(delegate.shouldShowEndcard())
        delegate.mediaOption = TMEMediaOption.Builder().needEndcard(false).build()
        assertFalse(delegate.shouldShowEndcard())

        val media = FrameLayout(app)
        delegate.mediaContainer = media
        // Called twice on purpose: the second call must not add more views, so the two children
        // counted below are what one show produces.
        delegate.showEndcard(false, null)
        delegate.showEndcard(false, null)

        assertEquals(2, media.childCount)
        val card = delegate.endcardView!!
        val button = card.findViewById<TextView>(AdViewIds.tme_ad_tv_action)
        assertEquals("点击查看详情", button.text.toString())
        button.performClick()
        // Order matters: begin, the MAD exposure and end come first, then shown, and the click
        // comes last with tag 1000 and position endcard.
        assertEquals(listOf("begin", "mad expose", "end", "shown endcard", "click 1000 endcard"), tracker.calls)

        // Hiding keeps the card view in place but sets it to GONE and clears endcardShowing.
        delegate.hideEndcard(false)
        assertEquals(View.GONE, card.visibility)
        assertFalse(delegate.endcardShowing)
    }

    @Test
    fun midcardTextThatFitsEndsInTheCloseLabel() {
        val view = TextView(app)
        // The four-character text fits, and the close-icon span must cover the label: "广告" starts
        // at index 2 of "一条广告".
        TruncateTextAction(MidcardDelegate(), view, "一条广告", 0, "广告").invoke()

        val text = view.text as Spanned
        assertEquals("一条广告", text.toString())
        val spans = text.getSpans(0, text.length, CloseIconSpan::class.java)
        assertEquals(1, spans.size)
        assertEquals(2, text.getSpanStart(spans[0]))
    }
}
