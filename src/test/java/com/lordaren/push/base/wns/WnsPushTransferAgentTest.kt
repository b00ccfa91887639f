/*
 * Starts the app's WNS client against a Robolectric service binding, attaches it to a
 * WnsPushTransferAgent with two recording callbacks, and feeds the client's notifier three
 * messages by hand. The message with category 0 is expected at the first callback, category 1 at
 * the second, and category 2 at neither, and register is expected to return true once a client is
 * set. The second test leaves the client unset and expects init, update and transfer each to
 * throw.
 */
package com.lordaren.push.base.wns

import android.content.ComponentName
import android.os.Bundle
import android.os.Message
import app.core.AppContextHolder2
import com.lordaren.push.base.PushTransferAgent
import com.tencent.base.Global
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wns.WnsEnvironments
import wns.client.WnsNetwork

/**
 * The push SDK's channel over the app's WNS client, as PushInitializer sets it up: the client's
 * TME push events reach the config or the push callback by their category.
 */
@RunWith(RobolectricTestRunner::class)
class WnsPushTransferAgentTest {

    /**
     * Records each response as err/bizError/errMsg/rsp, so an empty error text shows as two
     * slashes in a row, as in 0/0//cfg.
     */
    private class Recorder : PushTransferAgent.TransferCallback {
        val got = mutableListOf<String>()
        override fun onResponse(err: Int, bizError: Int, errMsg: String, rsp: String) {
            got += "$err/$bizError/$errMsg/$rsp"
        }
    }

    /**
     * Builds a message in the shape the notifier reads: the category in arg1 and the payload in
     * the bundle under event.extra; Message.obtain may hand back a pooled message, so every field
     * the handler reads is set.
     */
    private fun tmePush(category: Int, msg: String) = Message.obtain().apply {
        what = 19
        arg1 = category
        data = Bundle().apply { putString("event.extra", msg) }
    }

    @Test
    fun serverPushesReachTheCallbackOfTheirCategory() {
        val app = RuntimeEnvironment.getApplication()
        Global.z(app)
        AppContextHolder2.init(app)
        // Binding to WnsMain is answered with the in-process WnsBinder instance, so the client
        // connects without a separate service.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        // Sets up the shared client for the town environment before the agent reads
        // WnsNetwork.wnsClient below.
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }

        val agent = WnsPushTransferAgent()
        agent.setWnsClient(WnsNetwork.wnsClient)
        val config = Recorder()
        val push = Recorder()
        agent.setPushCallback(config, push)

        // What the client's event notifier does with each event the WNS service sends.
        val notifier = WnsNetwork.wnsClient.notifierCallback
        notifier.handleMessage(tmePush(0, "cfg"))
        notifier.handleMessage(tmePush(1, "msg"))
        notifier.handleMessage(tmePush(2, "other"))

        // Each delivered payload arrives with err and bizError 0 and an empty errMsg; the category
        // 2 message reaches neither list.
        assertEquals(listOf("0/0//cfg"), config.got)
        assertEquals(listOf("0/0//msg"), push.got)
        assertTrue(agent.register("{}"))
    }

    @Test
    fun withoutClientEverySendAndInitThrows() {
        // A fresh agent on which setWnsClient was never called.
        val agent = WnsPushTransferAgent()
        assertThrows(RuntimeException::class.java) { agent.init(1, "device") }
        assertThrows(RuntimeException::class.java) { agent.update("{}") }
        assertThrows(RuntimeException::class.java) { agent.transfer("t.push.x", "{}", null) }
    }
}
