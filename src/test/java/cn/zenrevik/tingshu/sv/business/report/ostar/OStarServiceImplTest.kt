package cn.zenrevik.tingshu.sv.business.report.ostar

import android.os.Looper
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
        sdk.update("o16", "o36")
        // Blank ids are no news: the ones held stay.
        sdk.update("", null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("o16" to "o36", sdk.getStarToken() to sdk.getStarId())
        // The main process stores them, so a new service starts from them.
        val again = OStarServiceImpl.SdkService()
        assertEquals("o16" to "o36", again.getStarToken() to again.getStarId())
    }
}
