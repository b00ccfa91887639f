/*
 * Drives CommBridgeDeviceProxy's writeData, readData and clearData with requests whose context is
 * built from dynamic proxies. The bridge context's getIWebView returns a host page, and that
 * page's getContext returns the application. Each request's callback appends its result, or the
 * error code, to a list, so the test can both count answers and read replies. Values are written
 * for one host, read back for it and for another, cleared per host, and an empty key is tried
 * last.
 */
package app.bridge2

import app.webbridge2.BridgeContext
import app.webbridge2.BridgeRequest
import app.webbridge2.HostPage
import app.webbridge2.ResultCallback
import com.lordaren.lib_webbridge.api.tme.device.ClearDataReq
import com.lordaren.lib_webbridge.api.tme.device.ReadDataReq
import com.lordaren.lib_webbridge.api.tme.device.ReadDataRsp
import com.lordaren.lib_webbridge.api.tme.device.WriteDataReq
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

/** A page's writeData/readData/clearData keep its values per host on the device. */
@RunWith(RobolectricTestRunner::class)
class CommBridgeDeviceProxyTest {

    /**
     * Any HostPage method other than getContext returns null.
     */
    private val page = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(HostPage::class.java)) { _, m, _ ->
        if (m.name == "getContext") RuntimeEnvironment.getApplication() else null
    } as HostPage
    /**
     * Any BridgeContext method other than getIWebView returns null.
     */
    private val context = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BridgeContext::class.java)) { _, m, _ ->
        if (m.name == "getIWebView") page else null
    } as BridgeContext
    /**
     * An anonymous subclass is needed to instantiate the proxy class here.
     */
    private val proxy = object : CommBridgeDeviceProxy() {}

    /**
     * The type parameters choose the request and reply types per call, and the method name passed
     * is always data.
     */
    private fun <T, K> request(value: T, answers: MutableList<Any?>) = BridgeRequest<T, K>(context, "data", value,
        object : ResultCallback<K> {
            override fun callback(result: K) { answers.add(result) }
            // An error is recorded as its code, so the list's size counts both kinds of answer.
            override fun callbackErr(retCode: Int, error: String?) { answers.add(retCode) }
        })

    private fun read(host: String, key: String): ReadDataRsp {
        val answers = mutableListOf<Any?>()
        // Each read gets its own list, so reads never add to the write and clear answers.
        proxy.doActionReadData(request(ReadDataReq().apply { this.host = host; this.key = key }, answers))
        // single() fails the test unless exactly one answer, the reply, came back.
        return answers.single() as ReadDataRsp
    }

    @Test
    fun valuesAreKeptPerHostUntilCleared() {
        val answers = mutableListOf<Any?>()
        // Later write and clear calls reuse this list, so its size counts every one of their
        // answers.
        proxy.doActionWriteData(request(WriteDataReq().apply { host = "a.example"; key = "k"; data = "1" }, answers))
        assertEquals(1, answers.size)

        assertEquals("1", read("a.example", "k").data)
        // Another host does not see it: empty key and data.
        assertEquals("", read("b.example", "k").key)

        // Clearing takes only a host, and afterwards a key written for that host reads as empty.
        proxy.doActionClearData(request(ClearDataReq().apply { host = "a.example" }, answers))
        assertEquals("", read("a.example", "k").data)
        // An empty key is refused without an answer.
        assertFalse(proxy.doActionWriteData(request(WriteDataReq().apply { host = "a.example"; key = "" }, answers)))
        // Two answers in all: one for the write and one for the clear. The refused write adds
        // none.
        assertEquals(2, answers.size)
    }
}
