package cn.zenrevik.tingshu.sv.business.ad.splash

import android.os.Looper
import app.core.AppContextHolder2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router

@RunWith(RobolectricTestRunner::class)
class SplashAdTransitionActivityTest {

    /** The hot-start splash page, routed as the hot-boot controller opens it, is an activity of the manifest. */
    @Test
    fun theHotStartSplashPageByItsRouteIsDeclared() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder2.init(app)
        Router.init(app)
        Router.getInstance().build("/business_ad/splash/activity").navigation()
        shadowOf(Looper.getMainLooper()).idle()

        val intent = shadowOf(app).nextStartedActivity
        val declared = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        assertEquals(SplashAdTransitionActivity::class.java.name, declared)
        Robolectric.buildActivity(SplashAdTransitionActivity::class.java, intent).setup()
    }

    /**
     * The page stays while the ad the hot-boot controller shows on it is up (its present reaches the
     * host as onSplashDismiss) and closes when the ad closes (onSplashFinish).
     */
    @Test
    fun thePageClosesWhenTheAdClosesNotWhenItShows() {
        AppContextHolder2.init(RuntimeEnvironment.getApplication())
        val page = Robolectric.buildActivity(SplashAdTransitionActivity::class.java).setup().get()

        SplashAdManager.delayedListener.onSplashDismiss()
        assertFalse(page.isFinishing)

        SplashAdManager.delayedListener.onSplashFinish(null)
        assertTrue(page.isFinishing)
    }
}
