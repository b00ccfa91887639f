package cn.zenrevik.tingshu.sv.business.scheme

import android.content.Intent
import android.net.Uri
import cn.zenrevik.tingshu.lite.arouter.provider.AppServiceImpl
import cn.zenrevik.tingshu.sv.component.service.scheme.SchemeService
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.Before
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import router.Router

/**
 * The app's link page: a link that comes before the app allows its inner pages is parked, the page
 * closes, and the routed scheme service hands the parked link on once.
 */
@RunWith(RobolectricTestRunner::class)
class IntentHandleActivityTest {

    @Before
    fun setUp() {
        Router.init(RuntimeEnvironment.getApplication())
        // The app service's group (the app part's) also lists the launcher pages; its one provider
        // is registered by itself.
        ARouter.getInstance().addRouteGroup(IRouteGroup { atlas ->
            atlas["/app/component_service"] = RouteMeta.build(RouteType.PROVIDER,
                AppServiceImpl::class.java, "/app/component_service", "app", null, -1, Int.MIN_VALUE)
        })
    }

    @Test
    fun earlyLinkIsParkedAndHandedOnOnce() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("qmdj://link.example/?action=webview&url=https%3A%2F%2Fapp.example%2Fpage"))
        val activity = Robolectric.buildActivity(IntentHandleActivity::class.java, link).setup().get()
        assertTrue(activity.isFinishing)

        val service = SchemeService.get()
        assertTrue(service.isSupported())
        // The parked link is handled now (its web page opens), and only once.
        assertTrue(service.isAvailable())
        assertFalse(service.isAvailable())
    }

    @Test
    fun foreignLinkIsNotHandled() {
        val service = SchemeService.get()
        assertFalse(service.canHandle("https://link.example/?action=webview&url=https%3A%2F%2Fapp.example"))
        // A link of the app with no action is not handled either.
        assertFalse(service.canHandle("qmdj://link.example/?url=https%3A%2F%2Fapp.example"))
    }
}
