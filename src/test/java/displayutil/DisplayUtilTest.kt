package displayutil

import app.core.AppContextHolder2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The px/dp conversions the home channels' page links use (navigation and bottom bar heights). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class DisplayUtilTest {

    @Test
    fun convertsBetweenPxAndDpRoundingToNearest() {
        AppContextHolder2.init(RuntimeEnvironment.getApplication())
        // density 2: 101px is 50.5dp, rounded up; 99px is 49.5dp, rounded up too
        assertEquals(51, DisplayUtil.pxToDp(101f))
        assertEquals(50, DisplayUtil.pxToDp(99f))
        assertEquals(9, DisplayUtil.dpToPx(4.5f))
        assertEquals(2, DisplayUtil.dp1)
    }
}
