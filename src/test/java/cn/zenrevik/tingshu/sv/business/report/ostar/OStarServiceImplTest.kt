/*
 * Tests the OStar service in three ways: lookup by route through the router, the SdkService
 * keeping its token and id across instances, and the main-process handler answering a query that
 * came before any ids. Setup fills both context holders and the router first.
 */
package cn.zenrevik.tingshu.sv.business.report.ostar

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import app.core.AppContextHolder2
import cn.zenrevik.tingshu.sv.component.service.report.OStarService
import core.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router

@RunWith(RobolectricTestRunner::class)
class OStarServiceImplTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.setApplicationContext(app)
        AppContextHolder2.init(app)
        Router.init(app)
    }

    @Test
    fun theServiceIsServedByItsRoute() {
        // ReportParamBuilder, ReportServiceImpl and ReportInitializer ask for it at /basic/ostar_service.
        assertTrue(OStarService.getService() is OStarServiceImpl)
    }

    @Test
    fun issuedIdsAreKeptAsTokenAndIdAndOutliveTheService() {
        val sdk = OStarServiceImpl.SdkService()
        // The first argument comes back as the token and the second as the id, as the assertion
        // pairs them.
        sdk.update("o16", "o36")
        // Blank ids are no news: the ones held stay.
        sdk.update("", null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("o16" to "o36", sdk.getStarToken() to sdk.getStarId())
        // The main process stores them, so a new service starts from them.
        val again = OStarServiceImpl.SdkService()
        assertEquals("o16" to "o36", again.getStarToken() to again.getStarId())
    }

    @Test
    fun aQueryMadeBeforeTheIdsGetsThemWithTheUpdate() {
        // The handler is called directly, with no bound service. The reply goes to a Messenger
        // around a main-looper Handler, so got is set only once the looper is idled.
        val handler = OStarMainProcessService.OStarMessageHandler()
        var got: Pair<String?, String?>? = null
        val client = Messenger(object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(m: Message) {
                got = m.data.getString("ostar16") to m.data.getString("ostar36")
            }
        })
        // The message with what 1 carries replyTo but no ids. The one with what 3 then brings both
        // ids, and the waiting reply target gets them.
        handler.handleMessage(Message.obtain(null, 1).apply { replyTo = client })
        handler.handleMessage(Message.obtain(null, 3).apply {
            data.putString("ostar16", "o16")
            data.putString("ostar36", "o36")
        })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("o16" to "o36", got)
    }
}
