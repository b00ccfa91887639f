package ad

import android.app.Activity
import android.content.ComponentName
import app.core.AppContextHolder2
import cn.zenrevik.tingshu.sv.business.ad.common.proxy.webview.TMEAdWebViewProxy
import cn.zenrevik.tingshu.sv.component.service.ad.router.AdBusinessService
import com.lordaren.lib_elbetix_webview.engine.webview.WebViewWrapper
import com.tencent.base.Global
import com.tencent.mmkv.MMKV
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import reward.RewardAdReq
import reward.RewardAdResult
import router.Router
import wns.WnsEnvironments
import wns.client.WnsNetwork
import java.util.concurrent.CountDownLatch
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class AdServiceImplTest {

    /**
     * The ad service as the start's web view task looks it up: it gives the web container the ad
     * page's entry (TMEAdWebViewProxy over the web view engine); its reward show with no position
     * id asks for the default one and, with no ad server, answers a failed load without reward.
     */
    @Test
    fun theRoutedServiceGivesTheAdWebEntryAndAnswersARewardShow() {
        val app = RuntimeEnvironment.getApplication()
        Global.z(app)
        MMKV.initialize(app)
        AppContextHolder2.init(app)
        // the app's route tables (business_ad's routes /business_ad/service)
        Router.init(app)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }

        val service = AdBusinessService.adBusinessService
        assertTrue(service is AdServiceImpl)
        val provider = service.getWebClassProvider()
        assertEquals(TMEAdWebViewProxy::class.java, provider.getElbeTixEntryClass(0))
        assertEquals(WebViewWrapper::class.java, provider.getWebEngineClass(0))

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val done = CountDownLatch(1)
        var result: RewardAdResult? = null
        service.showAd(activity, RewardAdReq("")) {
            result = it
            done.countDown()
        }
        // the SDK hands the host its answer on the main thread
        val deadline = System.currentTimeMillis() + 10_000
        while (done.count > 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(0L, done.count)
        assertEquals("YOUR_REWARD_POS_ID", result?.posId)
        assertTrue(result!!.isLoadFailed)
        assertEquals(-101, result!!.errorCode)
        assertFalse(result!!.isRewarded)
    }
}
