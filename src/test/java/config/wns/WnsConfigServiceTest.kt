package config.wns

import android.content.ComponentName
import android.os.Message
import app.core.AppContextHolder2
import codec.ConfigParser
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$base`
import com.tencent.base.Global
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import java.util.Observer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router
import wns.WnsEnvironments
import wns.client.WnsNetwork

@RunWith(RobolectricTestRunner::class)
class WnsConfigServiceTest {

    /**
     * A config group the service pushes (event 1 through the client's notifier) is parsed and
     * read back by key; what it does not hold reads as the caller's default.
     */
    @Test
    fun readsTheValuesOfAConfigTheServiceSent() {
        val app = RuntimeEnvironment.getApplication()
        Global.z(app)
        AppContextHolder2.init(app)
        Router.init(app)
        // The app's root table, which lists the base group (/base/service), is not in the build
        // yet; the group is added the way ARouter adds groups at run time.
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$base`())
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }

        val group = ConfigParser().apply {
            setEncodeName("UTF-8")
            put("WnsRequestTimeout", "15000")
            put("Enable", "true")
        }.encode()
        WnsConfigService.getString("SwitchConfig", "WnsRequestTimeout")
        // The service listens to the client of its first use; an earlier test in this JVM may have
        // made the process's client anew since (a phone makes one), so it listens to this one too.
        WnsNetwork.wnsClient.addObserver(WnsConfigService::class.java.getDeclaredField("updateListener")
            .apply { isAccessible = true }.get(WnsConfigService) as Observer)
        val event = Message.obtain().apply {
            what = 1
            data.putSerializable("event.extra", hashMapOf("SwitchConfig" to group))
        }
        WnsNetwork.wnsClient.notifierCallback.handleMessage(event)
        val deadline = System.currentTimeMillis() + 10_000
        while (WnsConfigService.getString("SwitchConfig", "WnsRequestTimeout") == null &&
            System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }

        assertEquals(15000, WnsConfigService.getInt("SwitchConfig", "WnsRequestTimeout", 20000))
        assertEquals(true, WnsConfigService.getBoolean("SwitchConfig", "Enable", false))
        assertEquals(7L, WnsConfigService.getLong("SwitchConfig", "Missing", 7L))
        assertEquals("x", WnsConfigService.getString("OtherGroup", "Enable", "x"))
    }
}
