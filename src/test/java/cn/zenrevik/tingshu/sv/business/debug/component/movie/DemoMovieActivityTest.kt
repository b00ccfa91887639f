/*
 * Checks the movie demo's H265 and VP9 switches against global boolean prefs and a shared codec
 * bitmask. Each switch starts from its stored flag, and each toggle writes both its flag and its
 * mask bit.
 */
package cn.zenrevik.tingshu.sv.business.debug.component.movie

import androidx.appcompat.widget.SwitchCompat
import app.core.AppContextHolder2
import app.prefs.spOfGlobalBoolean
import app.prefs.spOfGlobalLong
import cn.zenrevik.tingshu.sv.business.system.settings.widget.SystemSettingsItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.resources.ViewIds

@RunWith(RobolectricTestRunner::class)
class DemoMovieActivityTest {

    /**
     * Returns the item view's one SwitchCompat among its direct children; single() fails the test
     * if there is none or more than one.
     */
    private fun SystemSettingsItemView.switch(): SwitchCompat =
        (0 until childCount).map { getChildAt(it) }.filterIsInstance<SwitchCompat>().single()

    @Test
    fun formatSwitchesFollowAndWriteThePlayFormatPrefs() {
        AppContextHolder2.init(RuntimeEnvironment.getApplication())
        // VP9 is stored off before the activity starts while H265 stays unset and reads its
        // default true, so the two switches start apart.
        spOfGlobalBoolean("play_fmt_type_vp9", true).value = false
        val activity = Robolectric.buildActivity(DemoMovieActivity::class.java).setup().get()
        val h265 = activity.findViewById<SystemSettingsItemView>(ViewIds.h265_switcher)
        val vp9 = activity.findViewById<SystemSettingsItemView>(ViewIds.vp9_switcher)
        // Each switch shows its stored format flag.
        assertTrue(h265.isRightSwitchChecked())
        assertFalse(vp9.isRightSwitchChecked())

        val mask = spOfGlobalLong("play_fmt_codec_mask", 1L)
        h265.switch().isChecked = false
        assertFalse(spOfGlobalBoolean("play_fmt_type_h265", true).value)
        // Turning H265 off clears bit 0x02 from the default mask 1, which leaves 1.
        assertEquals(1L, mask.value)
        // Then VP9 on gives 1 | 0x04 = 5, and H265 on gives 5 | 0x02 = 7.
        vp9.switch().isChecked = true
        h265.switch().isChecked = true
        // H265 is bit 0x02 and VP9 bit 0x04; bit 0x01 keeps its stored value.
        assertEquals(0x07L, mask.value)
        assertTrue(spOfGlobalBoolean("play_fmt_type_vp9", true).value)
    }
}
