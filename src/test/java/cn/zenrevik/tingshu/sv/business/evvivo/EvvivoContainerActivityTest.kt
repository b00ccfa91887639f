package cn.zenrevik.tingshu.sv.business.evvivo

import android.content.ComponentName
import android.os.Looper
import android.view.ViewGroup
import app.core.AppContextHolder2
import app.storage3.MmkvManager
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$appbusiness`
import com.lordaren.modular.common.wns.network.call.InterceptorChain
import com.tencent.base.Global
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router
import wns.WnsEnvironments
import wns.client.WnsNetwork

/** The evvivo container page (/evvivoModule/container) opens its link's evvivo page in its container. */
@RunWith(RobolectricTestRunner::class)
class EvvivoContainerActivityTest {

    @Test
    fun opensTheLinkedEvvivoPageInItsContainer() {
        val app = RuntimeEnvironment.getApplication()
        Global.z(app)
        AppContextHolder2.init(app)
        Router.init(app)
        MmkvManager.initialize(app)
        // The page's bundle requests go out through the WNS call chain; here nothing answers them.
        InterceptorChain.Builder().setExecutor { _, _ -> }.build()
        // The evvivo loader signs its requests in through the WNS client the app starts.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$appbusiness`())
        // The mine page's links open it through the router (its root table lists the group).
        Router.getInstance().build("/evvivoModule/container")
            .withString("jumpUrl", "https://app.example?evvivo=systemMsg").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(EvvivoContainerActivity::class.java.name, intent.component?.className)
        val controller = Robolectric.buildActivity(EvvivoContainerActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.get()
        assertFalse(activity.isFinishing)
        assertEquals("https://app.example?evvivo=systemMsg", activity.evvivoUrl)
        val container = activity.findViewById<ViewGroup>(cn.zenrevik.tingshu.lite.R.id.evvivo_container)
        // The loader has put the evvivo page into the container.
        assertEquals(1, container.childCount)
    }
}
