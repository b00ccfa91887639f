/*
 * Checks under Robolectric that a teen-mode switch made from the web scene is written to the
 * "teen_mode" shared preferences together with its scene id. It also checks that once the mode is
 * switched off, creating the main activity starts no other activity. The test sets the application
 * context on AppContextHolder first and reads the preferences from that same application.
 */
package cn.zenrevik.tingshu.sv.business.login.util

import android.app.Activity
import android.content.Context
import core.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TeenManagerTest {

    @Test
    fun aSwitchFromTheWebPageIsKeptAcrossStartsAndAMainPageOpensNothingWhileItIsOff() {
        val app = RuntimeEnvironment.getApplication()
        // Runs before any TeenManager call, so the preferences read below belong to the same
        // application TeenManager writes through.
        AppContextHolder.setApplicationContext(app)

        TeenManager.onTeenModeChanged(true, TeenManager.TEEN_SCENE.WEB.getSceneId())
        assertTrue(TeenManager.isTeenModeOn())
        val prefs = app.getSharedPreferences("teen_mode", Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean("teen_mode_on", false))
        // The default of -1 makes a missing scene key fail this check instead of matching some
        // real scene id.
        assertEquals(TeenManager.TEEN_SCENE.WEB.getSceneId(), prefs.getInt("teen_mode_scene", -1))

        TeenManager.onTeenModeChanged(false, TeenManager.TEEN_SCENE.WEB.getSceneId())
        // The default is true here, so only a stored false passes.
        assertFalse(prefs.getBoolean("teen_mode_on", true))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        TeenManager.onMainActivityCreated(activity)
        // A null next intent means nothing was started from the main page while the mode is off.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
