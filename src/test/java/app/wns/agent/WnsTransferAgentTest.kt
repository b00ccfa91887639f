/*
 * Feeds hand-made transfer results to a transfer agent and records what its channel listener and
 * relogin listener receive. Each result carries a transport code and a business code. The request
 * it answers travels as the tag of the transfer arguments. Error codes are collected in order, so
 * the assertions check both which answers became errors and which stayed silent.
 */
package app.wns.agent

import app.core.AppContextHolder2
import app.transport.ChannelListener
import app.transport.Request2
import app.transport.Response2
import com.tencent.base.Global
import ipc.callback.BaseArgs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import wns.WnsEnvironments
import wns.client.WnsNetwork

@RunWith(RobolectricTestRunner::class)
class WnsTransferAgentTest {

    private class Call : Request2("dj.feed.get", "10001", "")

    /**
     * How a transfer's answer reaches the request: "not logged in" (biz -4002) reaches nobody,
     * biz -4001 and an expired third-party ticket (WNS 1956) are errors, the latter after the
     * relogin listener is told.
     */
    @Test
    fun answersBecomeErrorsOrSilenceByTheirCodes() {
        val app = RuntimeEnvironment.getApplication()
        Global.z(app)
        AppContextHolder2.init(app)
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
        val errors = ArrayList<Int>()
        val relogins = ArrayList<String>()
        val agent = WnsTransferAgent().apply {
            setListener(object : ChannelListener {
                override fun onTransportError(request: Request2, errorCode: Int, errorMsg: String?) {
                    errors.add(errorCode)
                }

                override fun onTransportData(request: Request2, response: Response2) {
                    // Int.MIN_VALUE marks a data delivery, which none of these answers should
                    // produce.
                    errors.add(Int.MIN_VALUE)
                }
            })
            // The relogin listener returns true, yet code 1956 still ends as an error, as the
            // asserted list shows.
            setReloginListener { cmd, _ -> relogins.add(cmd); true }
        }
        fun answer(wnsCode: Int, bizCode: Int) {
            // The tag is the only link from a result to its request here, so each answer gets a
            // fresh request.
            val args = BaseArgs.TransferArgs().apply { tag = Call() }
            agent.onTransferResponse(args, BaseArgs.TransferResultArgs().apply {
                setWnsCode(wnsCode)
                setBizCode(bizCode)
            })
        }

        /**
         * Business code -4002 sends neither an error nor data to the channel listener.
         */
        answer(0, -4002)
        assertEquals(emptyList<Int>(), errors)
        answer(0, -4001)
        /**
         * Transport code 1956 with business code 0 is still an error, and the relogin listener
         * receives the request's full command.
         */
        answer(1956, 0)
        assertEquals(listOf(-4001, 1956), errors)
        assertEquals(listOf("dj.feed.get"), relogins)
    }
}
