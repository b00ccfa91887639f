/*
 * Checks that CommBridgeElbeTixProxy's lockScreen sets FLAG_KEEP_SCREEN_ON on the current
 * activity's window when never is true, and clears it when never is false. Each call must be
 * answered. The current activity comes from the lifecycle dispatcher's weak reference, which is
 * set to a Robolectric activity before the proxy acts. The requests carry a null bridge context.
 */
package app.bridge2

import android.app.Activity
import android.view.WindowManager
import app.runtime.LifecycleDispatcher
import app.webbridge2.BridgeRequest
import app.webbridge2.ResultCallback
import com.lordaren.lib_webbridge.api.tme.common.DefaultResponse
import com.lordaren.lib_webbridge.api.tme.elbetix.LockScreenReq
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference

/** The page's lockScreen call keeps the current page's screen on (or lets it lock) and is answered. */
@RunWith(RobolectricTestRunner::class)
class CommBridgeElbeTixProxyTest {

    /**
     * Counts successful answers only. Errors are ignored, so a failed call shows up as a short
     * count.
     */
    private var answers = 0

    private fun lockScreen(never: Boolean) =
        BridgeRequest<LockScreenReq, DefaultResponse>(null, "lockScreen", LockScreenReq().apply { this.never = never },
            object : ResultCallback<DefaultResponse> {
                override fun callback(result: DefaultResponse?) { answers++ }
                override fun callbackErr(retCode: Int, error: String?) {}
            })

    @Test
    fun lockScreenSetsAndClearsKeepScreenOnOfTheCurrentPage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        LifecycleDispatcher.getInstance().activityRef = WeakReference(activity)
        val proxy = object : CommBridgeElbeTixProxy() {}
        // Reads the flag afresh from the window's current layout attributes on each call.
        val keepOn = { activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0 }

        assertTrue(proxy.doActionLockScreen(lockScreen(true)))
        assertTrue(keepOn())
        proxy.doActionLockScreen(lockScreen(false))
        assertEquals(false, keepOn())
        // Two calls give two answers, so the call with never set to false is answered as well.
        assertEquals(2, answers)
    }
}
