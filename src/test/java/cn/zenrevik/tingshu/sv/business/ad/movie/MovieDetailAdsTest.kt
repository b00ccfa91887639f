/*
 * Robolectric tests drive the movie ad pieces through stub bridges that only record what they are
 * given. The first test writes millisecond values into the shared remain-time holder and counts
 * the tip footers the free-time controller hands the list. The second test starts the app-wide
 * services the ad load needs and binds a recording AdDataProvider to a RecommendAdManager. It then
 * fires a load and pumps the main looper until the error callback arrives or 20 s pass.
 */
package cn.zenrevik.tingshu.sv.business.ad.movie

import ad.detail.AdDetailData
import ad.provider.AdDataProvider
import android.app.Application
import android.content.ComponentName
import cn.zenrevik.tingshu.lite.arouter.provider.AppServiceImpl
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$base`
import com.tencent.mmkv.MMKV
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import router.Router
import wns.WnsEnvironments
import wns.client.WnsNetwork
import android.os.Looper
import android.view.View
import app.ad.BaseNativeAdDelegate
import app.core.AppContextHolder2
import app.log.TmeLogBridge
import app.movie.api.AdBridge2
import cn.zenrevik.tingshu.sv.business.ad.movie.adfree.FreeModeRemainTimeManager
import cn.zenrevik.tingshu.sv.business.ad.movie.adfree.RemainFreeTimeController
import cn.zenrevik.tingshu.sv.business.ad.movie.ui.FreeTimeTipFooter
import com.norratra.ad.TMEAds
import com.tencent.base.Global
import com.norratra.ad.core.InitParams
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.operation.external.AdError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MovieDetailAdsTest {

    /**
     * Stands in for the list: views keeps every view passed to setCustomView in call order, nulls
     * included, so the test can count footers; the other answers are fixed.
     */
    private class ListBridge : AdBridge2 {
        val views = ArrayList<View?>()
        override fun getCurrentId() = "1"
        override fun getCount() = 10
        override fun getCurrentPosition() = 0
        override fun getAlbumId() = 7L
        override fun getVideoId() = 8L
        override fun setCustomView(view: View?) {
            views.add(view)
        }
    }

    /**
     * The free-mode tip (scene FREE_MODE_TIP): a remaining time up to 5 s below 5 minutes puts the
     * 5-minute tip below the list, once; a time outside both windows shows nothing, and while a tip
     * is shown later times are not looked at.
     */
    @Test
    fun freeModeTipShowsOnceInItsWindow() {
        val app: Application = RuntimeEnvironment.getApplication()
        AppContextHolder2.init(app)
        // resetFlags is called on the class, so its flags outlive any one controller; clearing
        // them first keeps an earlier test from suppressing the tip.
        RemainFreeTimeController.resetFlags()
        val bridge = ListBridge()
        val tip = RemainFreeTimeController()
        // The bridge must be set before any value is written, since the footer goes to it.
        tip.setBridge(bridge)
        // Taken from the manager's class, so the controller and the test read and write the same
        // holder.
        val remain = FreeModeRemainTimeManager.getRemainTimeData()

        // 200 000 ms is 3 min 20 s, outside both windows; the check follows the write with no
        // looper idle, so the controller must react within the write.
        remain.value = 200_000L
        assertTrue(bridge.views.isEmpty())

        // 297 000 ms is 3 s under 300 000, inside the up-to-5 s window; single() also fails if
        // more than one view was added.
        remain.value = 297_000L
        val footer = bridge.views.single() as FreeTimeTipFooter
        assertEquals(5, footer.leftMinute)

        // 58 000 ms is under a minute; the size staying at 1 is what shows no second footer was
        // added.
        remain.value = 58_000L
        assertEquals(1, bridge.views.size)
        // Detaches the controller so later writes to the shared holder no longer reach this
        // bridge.
        remain.removeObserver(tip)
    }

    /**
     * The in-list ad (scene RECOMMEND): the viewer on the first request position makes the manager
     * load; with no ad server the load ends in the error callback and nothing is put into the list.
     */
    @Test
    fun detailAdLoadsAtTheRequestPositionAndEndsInErrorWithoutAServer() {
        // The load params name the signed-in user: the login and WNS clients start as the app's do.
        val app: Application = RuntimeEnvironment.getApplication()
        Global.z(app)
        // MMKV has to be initialised before any MMKV store is opened.
        MMKV.initialize(app)
        AppContextHolder2.init(app)
        Router.init(app)
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$base`())
        // A provider route for "/app/component_service" in group "app" is registered by hand,
        // backed by AppServiceImpl.
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas["/app/component_service"] = RouteMeta.build(RouteType.PROVIDER, AppServiceImpl::class.java,
                "/app/component_service", "app", null, -1, Int.MIN_VALUE)
        }
        // Binding to WnsMain now hands back the in-process WnsBinder, so the WNS client can bind
        // without a real service.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
        // The ad SDK is set up with user id "1" and TmeLogBridge as its log proxy.
        TMEAds.init(app, "YOUR_TME_APP_ID", InitParams.newBuilder().setLogProxy(TmeLogBridge::class.java).userId("1").build())
        val inserted = ArrayList<Int>()
        // insertAdToPosition only records the position and reports success; the list claims 10
        // items, current position 0, cached position -1 and no ad data.
        val provider = object : AdDataProvider {
            override fun refresh() {}
            override fun insertAdToPosition(targetPosition: Int, tmeNativeAdAsset: TMENativeAdAsset): Boolean {
                inserted.add(targetPosition)
                return true
            }
            override fun getTotalCount() = 10L
            override fun getItemCount() = 10
            override fun getAdData(): AdDetailData? = null
            override fun getCurrentPosition() = 0
            override fun getCachedPosition() = -1
        }
        val errors = ArrayList<AdError?>()
        val manager = RecommendAdManager()
        // The listener is set before the load, so no failure is missed.
        manager.assetManager.listener = object : BaseNativeAdDelegate.NativeAdCallback {
            override fun onAdLoaded2(asset: TMENativeAdAsset) {}
            override fun onAdFailed(error: AdError?) {
                errors.add(error)
            }
        }
        // The provider has to be bound before onCurrentItemChanged, which reads the current
        // position from it.
        manager.bindDataProvider(provider)

        manager.onCurrentItemChanged()
        val deadline = System.currentTimeMillis() + 20_000
        // Idling runs the callbacks posted to the main looper, and the sleep gives the load's
        // other threads time; if 20 s pass with no error, the assertion below fails.
        while (errors.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // the delegate's own hook and its base both tell the listener
        assertTrue(errors.isNotEmpty() && errors.all { it?.errorCode == -101 })
        // An empty list shows the provider was never asked to insert an ad.
        assertTrue(inserted.isEmpty())
    }
}
