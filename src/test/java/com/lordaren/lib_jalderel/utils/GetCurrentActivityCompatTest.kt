package com.lordaren.lib_jalderel.utils

import android.app.Activity
import android.os.Looper
import app.lifecycle.ActivityLifecycleListener
import app.runtime.LifecycleDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GetCurrentActivityCompatTest {

    /** With no live activity the caller waits for the next resumed one; later calls get the current one at once. */
    @Test
    fun theCallerGetsTheCurrentOrTheNextResumedActivity() {
        // The app's activity tracking as MainApplication sets it up.
        val app = RuntimeEnvironment.getApplication()
        com.tencent.base.Global.q(app)
        app.registerActivityLifecycleCallbacks(ActivityLifecycleListener())
        LifecycleDispatcher.getInstance().registerActivityTracking()
        // The hub is one per JVM: an earlier test's activity may still be its current one.
        LifecycleDispatcher.getInstance().activityRef = null
        val got = ArrayList<Activity>()
        val callback = object : GetCurrentActivityCompat.ActivityCallback {
            override fun onActivityReady(activity: Activity) { got.add(activity) }
        }

        GetCurrentActivityCompat.getActivity(callback)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, got.size)

        val first = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertEquals(listOf(first), got)

        // The waiting listener went away after that resume: another activity is not delivered twice.
        val second = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertEquals(1, got.size)

        GetCurrentActivityCompat.getActivity(callback)
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(second, got.last())
    }
}
