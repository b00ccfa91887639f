package cn.zenrevik.tingshu.sv.business.login.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import router.Router

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun takesItsSourcePageFromTheIntentAndReportsCancelByDefault() {
        Router.init(app)
        val intent = Intent(app, LoginActivity::class.java).putExtra("fromPage", "my_page")
        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()

        assertEquals("my_page", activity.fromPage)
        // Leaving without logging in reports a cancel to the caller.
        activity.finish()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun keepsTheDefaultSourcePageWithoutTheExtra() {
        Router.init(app)
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals("-1", activity.fromPage)
    }
}
