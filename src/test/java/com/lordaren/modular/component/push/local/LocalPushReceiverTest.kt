/*
 * Installs a recording PushService as the push environment and checks that the manifest registers
 * LocalPushReceiver for the local push action. It then delivers three intents directly: one with
 * LocalPushData, one whose extra is a String, and one with no extra at all. Only the first may
 * reach setAlias, and it must pass the data's link.
 */
package com.lordaren.modular.component.push.local

import alvozo.PushCallback
import alvozo.PushMessage
import android.content.Intent
import com.lordaren.push.matrix.TMEMatrix
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import push.PushEnvHolder
import push.PushService

/** The local push broadcast, as the manifest delivers it to LocalPushReceiver. */
@RunWith(RobolectricTestRunner::class)
class LocalPushReceiverTest {

    /**
     * Fake push environment in which every method returns a fixed or empty value, except setAlias.
     * setAlias appends each alias it gets, null included, so the test can count the calls.
     */
    private class Env : PushService {
        val aliases = mutableListOf<String?>()
        override fun getAppID() = "1"
        override fun getConfig() = TMEMatrix.Config()
        override fun getToken(): String? = null
        override fun setAlias(alias: String?) {
            aliases += alias
        }
        override fun getTags(): ArrayList<String>? = null
        /**
         * Names LocalPushReceiver as the environment's receiver class.
         */
        override fun getReceiverClass(): Class<*> = LocalPushReceiver::class.java
        override fun setMessageListener(pushMessage: PushMessage) {}
        override fun subscribe(pushID: String, tag: String, callback: PushCallback) {}
    }

    @Test
    fun pushDataSetsItsLinkAsAliasAndOtherExtrasAreIgnored() {
        val env = Env()
        PushEnvHolder.setPushEnv(env)
        val app = RuntimeEnvironment.getApplication()
        // Resolving through the package manager checks the manifest's intent filter, not only that
        // the class exists.
        val receivers = app.packageManager.queryBroadcastReceivers(
            Intent("com.tencent.karaoke.action.LOCAL_PUSH").setPackage(app.packageName), 0)
        assertTrue(receivers.any { it.activityInfo.name == LocalPushReceiver::class.java.name })

        // A receiver built directly and called through onReceive, so each delivery runs
        // synchronously on the test thread.
        val receiver = LocalPushReceiver()
        receiver.onReceive(app, Intent("com.tencent.karaoke.action.LOCAL_PUSH")
            .putExtra("extra_data", LocalPushData("kg://page/1")))
        // An extra of another type is caught and the data treated as absent.
        receiver.onReceive(app, Intent("com.tencent.karaoke.action.LOCAL_PUSH").putExtra("extra_data", "x"))
        // An intent with no extra must also leave the alias list untouched.
        receiver.onReceive(app, Intent("com.tencent.karaoke.action.LOCAL_PUSH"))

        // A single entry: the String extra and the missing extra added nothing, so the first
        // delivery's link is the only alias.
        assertEquals(listOf<String?>("kg://page/1"), env.aliases)
    }
}
