package app.appbusiness.services

import app.core.AppContextHolder
import app.runtime.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import router.Router

/** The app's QUA and web flavour take their platform and channel from the routed app service. */
@RunWith(RobolectricTestRunner::class)
class BusinessAppServiceTest {

    @Test
    fun theQuaNamesTheRoutedServicesAppKeyAndTheWebFlavourItsChannel() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.init(app)
        Router.init(app)

        AppConfig.initQua()

        // The manifest's version "1.0" is version 1, build 0; the channel follows.
        assertTrue(AppConfig.getQua().startsWith("V1_AND_DJ_1_0_"))
        assertTrue(AppConfig.getQua2().startsWith("AND_DJ_1"))
        assertEquals("playlet", AppConfig.webFlavor)
    }
}
