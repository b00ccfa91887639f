/*
 * Two Robolectric tests of the WNS push path. The first binds WnsMain to the in-process WnsBinder,
 * initialises the WNS client, adds a data listener to WnsNetworkAgent and checks that the manifest
 * registers WnsPushReceiver for the push action. It then sends a payload through
 * WnsNotify.sendPush, and the listener must receive the payload's bytes and active flag exactly
 * once. The second test checks which class serves the package's push.matrix provider authority.
 */
package com.lordaren.modular.component.push.wns

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import app.core.AppContextHolder2
import app.transport.TransportClient
import app.wns.agent.WnsNetworkAgent
import auth.PushPayload
import com.lordaren.modular.component.push.TPushContentProvider
import com.tencent.base.Global
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import com.tencent.wns.service.WnsNotify
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wns.WnsEnvironments
import wns.client.WnsNetwork
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The WNS service's push broadcast, as the manifest delivers it to WnsPushReceiver. */
@RunWith(RobolectricTestRunner::class)
class WnsPushReceiverTest {

    @Test
    fun aServicePushReachesTheNetworkEnginesDataListeners() {
        val app = RuntimeEnvironment.getApplication()
        Global.z(app)
        AppContextHolder2.init(app)
        // bindService for WnsMain returns the in-process WnsBinder singleton, so the push path
        // runs without a separate service process.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        // The trailing lambda returns false for any arguments.
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
        // Payload bytes paired with the listener's flag argument, in arrival order.
        val got = mutableListOf<Pair<ByteArray, Boolean>>()
        // Counted down on the first delivery, letting the test wait up to 30 s for a delivery that
        // may arrive after the looper idles.
        val done = CountDownLatch(1)
        val listener = TransportClient.DataListener { _, data, flag ->
            got += data to flag
            done.countDown()
        }
        // The listener joins the agent's shared list and is removed in finally, so later tests in
        // the JVM do not feed it.
        WnsNetworkAgent.getInstance().listeners.add(listener)
        try {
            val receivers = app.packageManager.queryBroadcastReceivers(
                Intent(WnsNotify.PUSH_ACTION).setPackage(app.packageName), 0)
            assertTrue(receivers.any { it.activityInfo.name == WnsPushReceiver::class.java.name })

            // cookieData and isActive are set on the payload from obtain(); the test expects them
            // back as the listener's data and flag.
            WnsNotify.sendPush(PushPayload.obtain().apply {
                cookieData = byteArrayOf(1, 2, 3)
                isActive = true
            })
            // Runs the broadcast delivery and whatever it posts to the main thread.
            shadowOf(Looper.getMainLooper()).idle()

            // await returns false on timeout, which fails the test instead of leaving it hanging.
            assertTrue(done.await(30, TimeUnit.SECONDS))
            assertEquals(1, got.size)
            assertArrayEquals(byteArrayOf(1, 2, 3), got[0].first)
            assertTrue(got[0].second)
        } finally {
            WnsNetworkAgent.getInstance().listeners.remove(listener)
        }
    }

    @Test
    fun thePushProviderIsServedAtItsAuthority() {
        val app = RuntimeEnvironment.getApplication()
        // The authority is the package name plus ".push.matrix"; a null info fails the equality
        // check below.
        val info = app.packageManager.resolveContentProvider("${app.packageName}.push.matrix", 0)
        assertEquals(TPushContentProvider::class.java.name, info?.name)
    }
}
