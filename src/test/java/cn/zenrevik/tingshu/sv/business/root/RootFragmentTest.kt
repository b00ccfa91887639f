/*
 * Resolves two router paths after Router.init and checks that each returns an instance of the
 * expected class: the root fragment and the money bottom-bar service implementation.
 */
package cn.zenrevik.tingshu.sv.business.root

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import router.Router

@RunWith(RobolectricTestRunner::class)
class RootFragmentTest {

    @Test
    fun theRootPageAndItsMoneyBarServiceAreServedByTheirPaths() {
        Router.init(RuntimeEnvironment.getApplication())
        assertTrue(Router.getInstance().build("/business_root/root/fragment").navigation() is RootFragment)
        assertTrue(
            Router.getInstance().build("/money/bottom_bar/service").navigation()
                is cn.zenrevik.tingshu.sv.business.root.bottombar.money.MoneyBottomBarServiceImpl
        )
    }
}
