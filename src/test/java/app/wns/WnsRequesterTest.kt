package app.wns

import android.content.ComponentName
import android.os.Looper
import app.core.AppContextHolder2
import com.lordaren.modular.component.login.account.KaraokeAccount
import com.tencent.base.Global
import com.tencent.wns.data.JniUserData
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import java.time.Duration
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import login.ServiceFactories
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wns.WnsEnvironments
import wns.client.WnsNetwork

/**
 * The WNS chain as the app joins it: WnsNetwork over the client, bound to the WNS service, whose
 * native network end (WnsNative; robolectric.properties has its package instrumented, so its natives
 * answer nothing) never replies.
 */
@RunWith(RobolectricTestRunner::class)
@OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
class WnsRequesterTest {

    /** A request goes through the sender, the client and the service; the client's timeout answers it. */
    @Test
    fun requestReachesTheClientAndItsListenerGetsTheErrorAnswer() {
        val app = RuntimeEnvironment.getApplication()
        Global.z(app)
        AppContextHolder2.init(app)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        ServiceFactories.getSessionManager().setActiveAccount(KaraokeAccount("10001", "wechat"))
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }

        val reply = GlobalScope.async(Dispatchers.IO) {
            WnsRequester().send<JniUserData, JniUserData>("dj.test.get", JniUserData())
        }
        val deadline = System.currentTimeMillis() + 30_000
        while (!reply.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            Thread.sleep(20)
        }

        assertTrue(reply.isCompleted)
        val result = reply.getCompleted()
        assertFalse(result.isSuccess())
        assertEquals(-10, result.code)
        assertEquals(528, result.responseCode)
    }
}
