/*
 * Drives SecReportClient's response callbacks directly with hand-built OkHttp responses and reads
 * the resulting flags from the SDK's DataStore. reply builds a JSON response with the given body
 * and an HTTP code that defaults to 200. The first test runs the emua, report and token callbacks
 * in order, and each step's assertion depends on the flag or token the step before it left. The
 * second test checks that a send with an empty argument reports -4000 through its callback.
 */
package app.http

import com.tencent.tme.security.tmesec.TMESec
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sp.NativeLibConfig
import tp.DataStore

/** The security report client's answers: what each server reply leaves in the SDK's store. */
@RunWith(RobolectricTestRunner::class)
class SecReportClientTest {

    /**
     * OkHttp's builder requires a request, so one is attached; its URL is never fetched.
     */
    private fun reply(body: String, code: Int = 200) = Response.Builder()
        .request(Request.Builder().url("https://report.invalid/").build())
        .protocol(Protocol.HTTP_1_1).code(code).message("")
        .body(body.toResponseBody("application/json".toMediaType()))
        .build()

    @Test
    fun reportRepliesSetTheStoredFlagsAndToken() {
        val app = RuntimeEnvironment.getApplication()
        // The SDK is initialised with the test application before its store is read.
        TMESec.init(app)
        val store = DataStore.getInstance(app)
        val client = SecReportClient.Builder().withInterceptor(PassThroughInterceptor()).build()

        client.emuaCallback.onResponse(reply("""{"code":0,"result":{"code":0}}"""))
        // Outer code 0 with result code 0 sets the emua flag.
        assertTrue(store.getBoolean(NativeLibConfig.EMUA_FLAG_KEY))
        // a refused outer code leaves the flag as it was; a refused result clears it
        client.emuaCallback.onResponse(reply("""{"code":1,"result":{"code":5}}"""))
        assertTrue(store.getBoolean(NativeLibConfig.EMUA_FLAG_KEY))
        client.emuaCallback.onResponse(reply("""{"code":0,"result":{"code":5}}"""))
        // Outer code 0 with result code 5 clears the flag.
        assertFalse(store.getBoolean(NativeLibConfig.EMUA_FLAG_KEY))

        client.reportCallback.onResponse(reply("""{"code":0,"result":{"code":0}}"""))
        assertTrue(store.getBoolean(NativeLibConfig.EMUA_EX_FLAG_KEY))
        // An error on the report callback clears the ex flag that the good reply had set.
        client.reportCallback.onError(-1, "offline")
        assertFalse(store.getBoolean(NativeLibConfig.EMUA_EX_FLAG_KEY))

        // the session token is kept from a good reply, and an unreadable one keeps the last token
        assertTrue(client.tokenCallback.onResponse(reply("""{"code":0,"result":{"data":{"token":"t1"}}}""")))
        // An unreadable body still returns true and keeps t1 as the session token.
        assertTrue(client.tokenCallback.onResponse(reply("not json")))
        assertEquals("t1", client.sessionToken)
        // A 500 with an empty body returns false.
        assertFalse(client.tokenCallback.onResponse(reply("", code = 500)))
    }

    @Test
    fun sendsWithoutTheirArgumentsFailAtOnce() {
        val client = SecReportClient.Builder().withInterceptor(PassThroughInterceptor()).build()
        var code = 0
        val callback = object : Callback2 {
            // Keeps the error code so the test can check it once the send returns.
            override fun onError(code0: Int, message: String?): Boolean { code = code0; return true }
            override fun onResponse(response: Response?) = true
        }
        client.sendTypeOne("app", "/report", "", callback)
        // The code is already set when sendTypeOne returns, so no wait is needed.
        assertEquals(-4000, code)
    }
}
