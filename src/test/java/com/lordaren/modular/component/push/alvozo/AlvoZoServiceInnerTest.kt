/*
 * Robolectric test that sets up the global context holders, the router and the WNS client, with
 * WnsMain's bind answered by the in-process WnsBinder. It registers a recording content provider
 * at the authority the service writes to, then creates and binds AlvoZoServiceInner with a
 * geofence intent. Afterwards it drives the main looper until the provider has seen a call or a
 * minute has passed. The provider's static call list is the state the test and the service share,
 * and it is cleared before the run.
 */
package com.lordaren.modular.component.push.alvozo

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import app.core.AppContextHolder2
import app.wns.agent.WnsClientHolder
import cn.zenrevik.tingshu.lite.initializer.metadata.push.PushConfigHelper
import com.tencent.base.Global
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import push.PushEnvHolder
import router.Router
import wns.WnsEnvironments
import wns.client.WnsNetwork

/**
 * The geofence service as the system binds it (its manifest action with a fence): it asks the WNS
 * service for the fence's message; the WNS native end here never answers, so the query fails and
 * the service writes the never-expiring "black" label to the phone's HMS provider.
 */
@RunWith(RobolectricTestRunner::class)
class AlvoZoServiceInnerTest {

    /** The phone's HMS location provider: it keeps the settings calls it gets. */
    class HmsProvider : ContentProvider() {
        /**
         * Records the method and extras of each call and always answers with a bundle whose
         * statusCode is 0.
         */
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
            calls += method to extras
            return Bundle().apply { putInt("statusCode", 0) }
        }
        override fun onCreate() = true
        /**
         * The remaining overrides answer nothing; the test relies on call alone.
         */
        override fun query(u: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = null
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0

        /**
         * Kept in a companion object so the test can read calls made on the provider instance
         * Robolectric creates; copy-on-write so the polling loop can read the list while a call
         * appends to it.
         */
        companion object {
            val calls = CopyOnWriteArrayList<Pair<String, Bundle?>>()
        }
    }

    @Test
    fun aFailedFenceQueryWritesTheBlacklistLabel() {
        val app = RuntimeEnvironment.getApplication()
        Global.z(app)
        AppContextHolder2.init(app)
        Router.init(app)
        // bindService for WnsMain is answered with the in-process WnsBinder singleton, so the
        // client binds without a separate service process.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        // Clearing the holder makes WnsNetwork.init below build a client bound in this test's
        // application rather than reuse one left by an earlier test in the JVM.
        WnsClientHolder.wnsClient = null
        // The trailing lambda returns false for every pair of arguments it gets.
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
        // The list is static and outlives earlier runs, so it is emptied before the provider is
        // registered.
        HmsProvider.calls.clear()
        // Registers the recording provider at the authority the service's settings call targets.
        Robolectric.setupContentProvider(HmsProvider::class.java, "com.huawei.hms.contentprovider")
        // the push component's env, as the start's push task stores it
        PushEnvHolder.setPushEnv(PushConfigHelper().get())

        // The action and package select the service's manifest filter; fenceId and geoId name the
        // fence the service queries.
        val intent = Intent("com.tencent.karaoke.action.common.geofence").setPackage(app.packageName)
            .putExtra("fenceId", "tme://fence/1").putExtra("geoId", "geo-1")
        // create and then bind run onCreate and onBind, the same path the system takes when it
        // binds the service.
        Robolectric.buildService(AlvoZoServiceInner::class.java, intent).create().bind()

        // The failure arrives asynchronously, so the loop waits up to 60 s. Each pass advances the
        // main looper's clock by 10 s, running posted and delayed work that falls due, then sleeps
        // 20 ms so other threads can progress.
        val deadline = System.currentTimeMillis() + 60_000
        while (HmsProvider.calls.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            Thread.sleep(20)
        }

        // Exactly one settings call: the failed query must write the label once.
        assertEquals(1, HmsProvider.calls.size)
        val (method, args) = HmsProvider.calls[0]
        assertEquals("location_fence_settings", method)
        // args!! fails the test if the call carried no extras.
        assertEquals("YOUR_PUSH_APP_ID", args!!.getString("app_id"))
        val labels = args.getString("mt_labels")!!
        // The labels must contain the quoted "black" and Long.MAX_VALUE as digits
        // (9223372036854775807); the whole string is the failure message.
        assertTrue(labels, labels.contains("\"black\"") && labels.contains(Long.MAX_VALUE.toString()))
    }
}
