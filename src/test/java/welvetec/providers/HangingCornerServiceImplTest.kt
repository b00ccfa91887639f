/*
 * Checks that after Router.init the welvetec module's routes are in place. The money
 * hanging-corner service lookup must yield HangingCornerServiceImpl, and the /welvetec/main path
 * must navigate to a MoneyFragment.
 */
package welvetec.providers

import cn.zenrevik.tingshu.sv.business.money.MoneyFragment
import cn.zenrevik.tingshu.sv.component.service.hangingcorner.MoneyHangingCornerService
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import router.Router

/** The welvetec module's tables: the hanging corner service and the money tab. */
@RunWith(RobolectricTestRunner::class)
class HangingCornerServiceImplTest {

    @Test
    fun welvetecRootServesTheHangingCornerAndTheMoneyTab() {
        Router.init(RuntimeEnvironment.getApplication())

        // Found through the service's own static lookup rather than by path.
        assertTrue(MoneyHangingCornerService.getMoneyHangingCornerService() is HangingCornerServiceImpl)
        assertTrue(Router.getInstance().build("/welvetec/main").navigation() is MoneyFragment)
    }
}
