/*
 * Before each test, brings up the app context, router and MMKV storage, a WNS call chain whose
 * executor ignores every call, and a WNS client bound in process. It then checks two evvivo entry
 * points. The main-tab fragment route must turn its index and padding extras into a page name and
 * container padding, and load one child. The service's half-screen opener must add a dialog
 * carrying its link, and give null once its activity is finishing.
 */
package cn.zenrevik.tingshu.sv.business.evvivo

import android.content.ComponentName
import android.os.Looper
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.core.AppContextHolder2
import app.storage3.MmkvManager
import cn.zenrevik.tingshu.sv.component.service.evvivo.EvvivoService
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$appbusiness`
import com.lordaren.modular.common.wns.network.call.InterceptorChain
import com.lordaren.modular.component.framework.ui.BaseActivity
import com.tencent.base.Global
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router
import wns.WnsEnvironments
import wns.client.WnsNetwork

/** The evvivo fragments of the business_evvivo root: the home tab's evvivo page and the half-screen dialog. */
@RunWith(RobolectricTestRunner::class)
class EvvivoFragmentRoutesTest {

    /**
     * Runs before each test so both tests start from the same initialized globals; Global and the
     * context holder come before the router and the WNS client.
     */
    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        Global.z(app)
        AppContextHolder2.init(app)
        Router.init(app)
        MmkvManager.initialize(app)
        // The pages' bundle requests go out through the WNS call chain; here nothing answers them.
        InterceptorChain.Builder().setExecutor { _, _ -> }.build()
        // Robolectric hands WnsBinder back to any bindService aimed at WnsMain, so the client
        // reaches the service in process.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
        // The page's base parameters name the app (/appbusiness/service).
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$appbusiness`())
    }

    @Test
    fun homeTabEvvivoPageLoadsItsLinkIntoThePaddedContainer() {
        // As the home tab's evvivo channels open it.
        val fragment = Router.getInstance().build("/evvivoModule/maintab/fragment")
            .withString("jumpUrl", "https://playlet.qq.com?evvivo=rankList")
            .withInt("SAVE_KEY_INDEX", 3)
            .withInt("PADDING_BOTTOM", 56)
            .navigation() as Fragment
        // The route must resolve to MainTabEvvivoFragment itself; the casts below rely on it.
        assertTrue(fragment is MainTabEvvivoFragment)
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // commitNow attaches the fragment at once; the idle after it runs what the page posted
        // while starting.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        // SAVE_KEY_INDEX 3 gives the name main_tab_3, and PADDING_BOTTOM 56 becomes the
        // container's bottom padding while the top stays 0.
        assertEquals("main_tab_3", (fragment as MainTabEvvivoFragment).getPageName())
        val container = fragment.requireView().findViewById<ViewGroup>(zenrodor.R.id.fragment_evvivo_container)
        assertEquals(0, container.paddingTop)
        assertEquals(56, container.paddingBottom)
        assertEquals(1, container.childCount)
    }

    @Test
    fun halfScreenEvvivoOpensThroughTheServiceWithItsLink() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val dialog = EvvivoService.getEvvivoService().openHalfEvvivo(activity, "https://app.example?evvivo=half")
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(dialog is HalfBottomEvvivoFragment)
        assertEquals("https://app.example?evvivo=half", (dialog as HalfBottomEvvivoFragment).evvivoUrl)
        assertTrue(dialog.isAdded)
        activity.finish()
        // Once the activity is finishing, the same call gives null instead of a dialog.
        assertEquals(null, EvvivoService.getEvvivoService().openHalfEvvivo(activity, "https://app.example?evvivo=half"))
    }
}
