/*
 * Checks that starting the ElbeTix demo at once launches the web container's debug activity and
 * finishes the demo itself.
 */
package cn.zenrevik.tingshu.sv.business.debug.component.elbetix

import com.lordaren.lib_elbetix_core.debug.ElbeTixDebugActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router

@RunWith(RobolectricTestRunner::class)
class DemoElbeTixActivityTest {

    @Test
    fun opensTheWebContainerDebugPageAndStepsAside() {
        Router.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(DemoElbeTixActivity::class.java).setup().get()
        // nextStartedActivity gives the first intent the demo started during setup.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ElbeTixDebugActivity::class.java.name, next.component?.className)
        // isFinishing is true only once finish() has been called, so the demo steps aside right
        // after starting the debug page.
        assertTrue(activity.isFinishing)
    }
}
