package app.pager

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A page text's size is measured again only when its text or the space given to it changes. */
@RunWith(RobolectricTestRunner::class)
class PagerTextViewTest {

    @Test
    fun aTextIsMeasuredAgainOnlyWhenItsTextOrItsSpaceChanges() {
        val view = PagerTextView("page1", 1, "KRTextView")
        view.setValue("chapter one")
        val first = view.measure(200f, 100f)
        assertFalse(view.isFromCache())

        view.setValue("chapter one")
        assertEquals(first, view.measure(200f, 100f))
        assertTrue(view.isFromCache())

        view.measure(50f, 100f)
        assertFalse(view.isFromCache())
        view.setValue("chapter two")
        view.measure(50f, 100f)
        assertFalse(view.isFromCache())
    }
}
