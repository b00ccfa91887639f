/*
 * Tests that TMEAds.init stores the user id and source type in TmeAdsCore and marks the SDK
 * initialized, and that updateUserInfo calls the user-changed listeners only when the user id
 * differs from the current one. The listener records each user id it receives, so the list shows
 * exactly which updates counted as a new user.
 */
package com.norratra.ad

import android.app.Application
import app.log.TmeLogBridge
import org.robolectric.RuntimeEnvironment
import com.norratra.ad.core.InitParams
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.init.UserChangedListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TMEAdsTest {

    @Test
    fun initStartsTheSdkAndOnlyANewUserReachesTheListeners() {
        val app: Application = RuntimeEnvironment.getApplication()
        // An earlier test in this JVM may have started the SDK already; init then does nothing.
        TmeAdsCore.initialized.set(false)
        TMEAds.init(
            app, "YOUR_TME_APP_ID",
            InitParams.newBuilder().setLogProxy(TmeLogBridge::class.java).userId("1").sourceType(14).build()
        )

        assertTrue(TMEAds.isInitialized())
        assertEquals("1", TmeAdsCore.userId)
        assertEquals(14, TmeAdsCore.sourceType)

        val changed = mutableListOf<String>()
        TmeAdsCore.addUserChangedListener(object : UserChangedListener {
            override fun onUserChanged(params: InitParams) {
                changed.add(params.userId)
            }
        })
        // User id 1 matches the id given at init, so no listener is called.
        TMEAds.updateUserInfo(InitParams.newBuilder().userId("1").sourceType(14).build())
        // User 2 is new, so the listener records it and the login type qq is stored.
        TMEAds.updateUserInfo(InitParams.newBuilder().userId("2").sourceType(14).loginType("qq").build())

        assertEquals(listOf("2"), changed)
        assertEquals("qq", TmeAdsCore.loginType)
    }
}
