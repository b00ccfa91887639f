/*
 * Runs AdFreeModeManager's singleton against a cleared per-user prefs store, with a signed-in
 * account and a started WNS client. Manager calls alternate with looper idles, and each step reads
 * the shared remain-time holder, which holds seconds after a start but milliseconds once a
 * restored countdown ticks.
 */
package cn.zenrevik.tingshu.sv.business.ad.movie.adfree

import android.os.Looper
import app.ad.util.UserConfigPrefs
import app.core.AppContextHolder2
import com.lordaren.modular.component.login.account.KaraokeAccount
import com.tencent.base.Global
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import android.content.ComponentName
import login.ServiceFactories
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit
import wns.WnsEnvironments
import wns.client.WnsNetwork

@RunWith(RobolectricTestRunner::class)
class AdFreeModeManagerTest {

    /**
     * The ad-free time the start restores (AdSdkInitializer.init): nothing stored means no free
     * mode; a started free mode is stored for the user and publishes its seconds; the next restore
     * reads it back and counts down, publishing the milliseconds left each second.
     */
    @Test
    fun freeModeIsStoredForTheUserPublishedAndRestored() {
        val app = RuntimeEnvironment.getApplication()
        Global.z(app)
        AppContextHolder2.init(app)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        // The account with id "10001" is the user the free-mode time is stored for.
        ServiceFactories.getSessionManager().setActiveAccount(KaraokeAccount("10001", "wechat"))
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
        // commit() clears the store at once, so the first restore cannot find a value left by an
        // earlier run.
        UserConfigPrefs.getUserPrefs().edit().clear().commit()
        val manager = AdFreeModeManager.instance
        val remain = FreeModeRemainTimeManager.getRemainTimeData()

        manager.restoreFreeModeTime()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(manager.isInFreeMode())
        assertEquals(0L, manager.getRemainingTime())
        assertEquals(0L, remain.value)

        manager.startFreeMode(90_000)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(manager.isInFreeMode())
        // The range leaves room for the time that passes between the start and the read.
        assertTrue(manager.getRemainingTime() in 80_000..90_000)
        assertEquals(90L, remain.value)
        // starting stops the countdown: the published seconds stay
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertEquals(90L, remain.value)

        // Zeroing the class-level end time leaves the restore below only what startFreeMode
        // stored.
        AdFreeModeManager.freeModeFinishedTime = 0
        manager.restoreFreeModeTime()
        assertTrue(manager.isInFreeMode())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(90L, remain.value)
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        // After one tick the holder carries milliseconds, so 90 000 minus about a second falls
        // between 80 000 and 90 000.
        assertTrue(remain.value!! in 80_000..90_000)
        // Stops the per-second updates so they do not run past the test.
        manager.stopRemainTimer()
    }
}
