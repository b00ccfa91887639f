package com.lordaren.modular.component.push.receive

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import app.core.AppContextHolder2
import app.transport.TransportClient
import app.wns.agent.WnsClientHolder
import app.wns.agent.WnsNetworkAgent
import com.tencent.base.Global
import com.tencent.component.thirdpartypush.PushNotify
import com.tencent.component.thirdpartypush.oppo.OppoPushCallback
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router
import wns.WnsEnvironments
import wns.client.WnsNetwork

/** The third-party push component's broadcast, as the manifest delivers it to HandlePushReceiver. */
@RunWith(RobolectricTestRunner::class)
class HandlePushReceiverTest {

    @Test
    fun aChannelsTokenReachesTheWnsServiceAndAPushTheDataListeners() {
        val app = RuntimeEnvironment.getApplication()
        Global.z(app)
        AppContextHolder2.init(app)
        Router.init(app)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        // a client an earlier test left is bound in that test's application
        WnsClientHolder.wnsClient = null
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
        // The client takes the service's binder on a worker thread of its own.
        val deadline = System.currentTimeMillis() + 30_000
        while (!WnsNetwork.wnsClient.isServiceAvailable() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        // OPPO's registration hands its token to the component, which broadcasts it as channel 4.
        OppoPushCallback().onRegister(0, "oppo-token")
        shadowOf(Looper.getMainLooper()).idle()
        val pushData = WnsBinder::class.java.getDeclaredField("mPushData").apply { isAccessible = true }
            .get(WnsBinder.getInstance()) as WnsBinder.PushRegData
        assertEquals("oppo-token", pushData.oppoId)

        // A channel 1 push carries its payload in Base64.
        val got = mutableListOf<ByteArray>()
        val listener = TransportClient.DataListener { _, data, _ -> got += data }
        WnsNetworkAgent.getInstance().listeners.add(listener)
        try {
            app.sendBroadcast(Intent(PushNotify.ACTION).setPackage(app.packageName)
                .putExtra(PushNotify.EXTRA_CONTENT, "AQID").putExtra(PushNotify.EXTRA_CHANNEL, 1))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(1, got.size)
            assertArrayEquals(byteArrayOf(1, 2, 3), got[0])
        } finally {
            WnsNetworkAgent.getInstance().listeners.remove(listener)
        }
    }
}
