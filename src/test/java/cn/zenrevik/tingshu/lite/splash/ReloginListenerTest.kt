package cn.zenrevik.tingshu.lite.splash

import android.os.Looper
import app.wns.agent.WnsTransferAgent
import cn.zenrevik.tingshu.lite.MainApplication
import com.lordaren.modular.component.login.LoginBroadcastReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** A WNS answer that the login has expired reaches the app's re-login listener, which tells the user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class ReloginListenerTest {

    @Test
    fun anExpiredLoginAsksTheUserToLogInAgain() {
        // what the first login does (LoginInitializer2)
        LoginBroadcastReceiver.instance.register()
        WnsTransferAgent().notifyRelogin("expired")
        val end = System.currentTimeMillis() + 30_000
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("您当前的登录已经失效，请重新登录", ShadowToast.getTextOfLatestToast())
    }
}
