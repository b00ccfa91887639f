/*
 * Tests that WNS argument bundles keep their values after a round trip through a Parcel, as they
 * would across the binder. It also tests how a TransferCallback treats partial, final and
 * timed-out results. acrossBinder writes the bundle, rewinds and reads it back, so every assertion
 * sees only what survived parcelling.
 */
package ipc.callback

import android.os.Bundle
import android.os.Parcel
import com.tencent.wns.data.A2Ticket
import com.tencent.wns.data.AccountInfo
import com.tencent.wns.data.UserId
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WnsArgsTest {

    /** What the WNS binder does with a result: the bundle crosses the process in a parcel. */
    private fun acrossBinder(bundle: Bundle): Bundle {
        val parcel = Parcel.obtain()
        try {
            parcel.writeBundle(bundle)
            // The read must start from the beginning of the data; without rewinding, readBundle
            // would start after everything just written.
            parcel.setDataPosition(0)
            return parcel.readBundle(null)!!
        } finally {
            // The parcel goes back to the pool only after the Bundle has been read out of it.
            parcel.recycle()
        }
    }

    @Test
    fun authResultCarriesAccountAndTicketAcrossTheBinder() {
        val account = AccountInfo().apply {
            setUserId(UserId("u100", 100L))
            setOpenId("open-1")
            setNickName("nick")
            setLoginType(2)
            setRegistered(true)
            // No login time is set by hand, yet the test expects a positive one after the round
            // trip.
            update()
        }
        val args = BaseArgs.AuthInfoArgs()
        args.setResultCode(0)
        args.setAccountInfo(account)
        args.setTicket(A2Ticket(byteArrayOf(1, 2, 3)))

        val received = BaseArgs.AuthInfoArgs(acrossBinder(args.getBundle()))
        val info = received.getAccountInfo()
        assertEquals("u100", info.getUserId().uid)
        assertEquals("open-1", info.getOpenId())
        assertEquals(2, info.getLoginType())
        assertTrue(info.isRegistered())
        assertTrue(info.getLoginTime() > 0)
        assertArrayEquals(byteArrayOf(1, 2, 3), received.getTicket().getA2())
    }

    @Test
    fun transferCallbackEndsOnPlainResultsAndReportsTimeouts() {
        val results = ArrayList<BaseArgs.TransferResultArgs>()
        val callback = object : TransferCallback() {
            override fun onTransferFinished(request: BaseArgs.TransferArgs, result: BaseArgs.TransferResultArgs) {
                results.add(result)
            }
        }
        val request = BaseArgs.TransferArgs()

        val part = BaseArgs.TransferResultArgs().apply { setTlv(true); setHasNext(true) }
        // A TLV part with more to follow returns false, so the callback stays open; the part whose
        // hasNext is false returns true, which ends the transfer.
        assertFalse(callback.onRemoteCallback(request, acrossBinder(part.getBundle())))
        val last = BaseArgs.TransferResultArgs().apply { setTlv(true); setHasNext(false) }
        assertTrue(callback.onRemoteCallback(request, acrossBinder(last.getBundle())))

        // A timeout with code 515 reaches onTransferFinished as a result carrying that code, and a
        // fixed message that ends with the code in parentheses.
        callback.onTimeout(request, 515)
        assertEquals(515, results.last().getWnsCode())
        assertEquals("网络异常，请稍后重试(515)", results.last().getBizMsg())
    }
}
