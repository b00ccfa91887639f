/*
 * Calls TMESec and TMEBridge under Robolectric, where the native engine is absent, and checks the
 * answers they fall back to. A client is any object that is both ClientInfo and SecretRequest, and
 * the app id it returns decides whether TMESec serves it.
 */
package com.tencent.tme.security.tmesec

import android.os.Build
import mp.ClientInfo
import mp.EmuaCallback
import mp.SecretRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TMESecTest {

    @Test
    fun withoutTheNativeEngineCallsAnswerNotReady() {
        TMESec.init(RuntimeEnvironment.getApplication())
        val client = object : ClientInfo, SecretRequest {
            override fun getAppId() = "20001120"
        }
        assertFalse(TMESec.isRoot())
        assertEquals("", TMESec.getEmua(client))
        assertEquals("tmesec_20001120_", TMESec.getSecretMsg(client, 0, ""))
        var error = 0
        // The test reads error right after the call, so it needs onError to run before getEmuaEx
        // returns.
        TMESec.getEmuaEx(client, object : EmuaCallback {
            override fun onSuccess(token: String) = fail("no token without the engine")
            override fun onError(code: Int, message: String) { error = code }
        })
        assertEquals(-3000, error)
    }

    @Test
    fun clientsOfOtherAppsAreRefused() {
        val other = object : ClientInfo, SecretRequest {
            override fun getAppId() = "20001121"
        }
        // The empty catch is the pass: any RuntimeException from getEmua counts as the refusal.
        try {
            TMESec.getEmua(other)
            fail("a client of another app must be refused")
        } catch (expected: RuntimeException) {
        }
        // For the refused client the message is the bare prefix, without the id and separator that
        // the first test's client gets.
        assertEquals("tmesec_", TMESec.getSecretMsg(other, 0, ""))
    }

    @Test
    fun bridgeAnswersTheNativeSidesQuestions() {
        val app = RuntimeEnvironment.getApplication()
        TMESec.init(app)
        assertEquals(Build.VERSION.SDK_INT, TMEBridge.doCommand(402, null as Any?))
        assertEquals(app.packageName, TMEBridge.doCommand(405, null as Any?))
        assertEquals(false, TMEBridge.doCommand(409, 7 as Any))
    }
}
