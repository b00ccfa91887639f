package cn.zenrevik.tingshu.sv.business.user.ui

import android.app.Application
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import router.Router

@RunWith(RobolectricTestRunner::class)
class UserSubContainActivityTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun accountListTakesCheckAsyncFromItsIntent() {
        Router.init(app)
        val intent = Intent(app, UserSubContainActivity::class.java).putExtra("checkAsync", true)
        assertTrue(Robolectric.buildActivity(UserSubContainActivity::class.java, intent).setup().get().checkAsync)
        assertFalse(Robolectric.buildActivity(UserSubContainActivity::class.java).setup().get().checkAsync)
    }
}
