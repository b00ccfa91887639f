package app.transport

import com.tencent.wns.data.JniUserData
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Request2Test {

    private class Call(cmd: String) : Request2(cmd, "10001", "")

    /**
     * The body a request encodes under its short command comes back from a reply of those bytes;
     * the prefix is "dj." unless one is set, and a reply that does not decode is error -62.
     */
    @Test
    fun encodedBodyDecodesUnderTheShortCommandAndBadRepliesAreMinus62() {
        val request = Call("dj.feed.get").apply { body = JniUserData(mapOf(1 to byteArrayOf(7, 8))) }
        assertEquals("feed.get", request.shortCmd)
        assertEquals("dj.feed.get", request.fullCmd)

        val reply = request.parseResponse(request.encode(), 3, 0, true, false)
        assertEquals(0, reply.errorCode)
        assertArrayEquals(byteArrayOf(7, 8), (reply.body as JniUserData).data[1])

        val custom = Call("feed.get").apply { setPrefix("kg.") }
        assertEquals("kg.feed.get", custom.fullCmd)

        val broken = request.parseResponse(byteArrayOf(1, 2, 3), 4, 0, true, false)
        assertEquals(-62, broken.errorCode)
        assertNull(broken.body)
    }
}
