package cn.zenrevik.tingshu.sv.business.ad.movie.ui

import ad.AdViewIds
import android.app.Activity
import android.os.Looper
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FreeTimeTipFooterTest {

    /**
     * The ad-free time tip shows the minutes left; shown for 5 s in all it leaves with its exit
     * animation, and is dismissed once, not by the user; the close button dismisses it by the user.
     */
    @Test
    fun tipShowsTheMinutesLeftAndIsDismissedOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dismissed = ArrayList<Boolean>()
        val callback = object : FreeTimeTipFooter.CloseCallback {
            override fun onDismiss(fromMissTip: Boolean) {
                dismissed.add(fromMissTip)
            }

            override fun onClose() {}
        }
        val footer = FreeTimeTipFooter(activity, 5).apply { setCloseCallback(callback) }
        assertTrue(footer.findViewById<TextView>(AdViewIds.tv_free_time_left).text.contains("5"))

        activity.setContentView(footer)
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS)
        assertEquals(5000L, footer.exposedDuration)
        footer.findViewById<android.view.View>(AdViewIds.iv_close).performClick()
        assertEquals(listOf(false), dismissed)

        val other = FreeTimeTipFooter(activity, 1).apply { setCloseCallback(callback) }
        other.findViewById<android.view.View>(AdViewIds.iv_close).performClick()
        assertEquals(listOf(false, true), dismissed)
    }
}
