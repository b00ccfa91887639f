/*
 * Checks the engine params that EvvivoInitParamsProvider builds from a bundle's info. By default
 * debugging is off, no server host is set, and the debug bundle name is built from the project
 * name. With devMode on, the Dev debug mode is expected, along with a host made from debugIp and
 * debugPort. The provider list must end with the app's two module providers.
 */
package zenrodor

import com.tencent.kg.evvivo.loader.ZenroDorBundleInfo
import com.tencent.mtt.hippy.HippyEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The engine params that the app's evvivo loader module (ZenroDorConfigurator) installs. */
@RunWith(RobolectricTestRunner::class)
class EvvivoInitParamsProviderTest {

    @Test
    fun engineParamsOfABundleCarryTheAppsModuleProviders() {
        val info = ZenroDorBundleInfo().apply { projectName = "home" }
        val params = EvvivoInitParamsProvider().createEngineParams(info)
        assertFalse(params.debugMode)
        assertNull(params.debugServerHost)
        // For the project name home the path is dev/evvivo/home/index.evvivo.android.js, with the
        // name placed between fixed parts.
        assertEquals("dev/evvivo/home/index.evvivo.android.js", params.debugBundleName)
        // the two module providers come last: the loader's own, then the pages' API modules
        assertTrue(params.providers.last() is app.torlalin.EvvivoModuleProvider)
        assertTrue(params.providers[params.providers.size - 2] is app.evvivo.EvvivoModuleProvider)
    }

    @Test
    fun devBundlesGetTheDevServerOfTheirInfo() {
        val info = ZenroDorBundleInfo().apply {
            projectName = "home"
            devMode = true
            debugIp = "localhost"
            debugPort = "38989"
        }
        val params = EvvivoInitParamsProvider().createEngineParams(info)
        assertTrue(params.debugMode)
        assertEquals(HippyEngine.DebugMode.Dev, params.debugConfig)
        // The host joins debugIp and debugPort with a colon: localhost and 38989 give
        // localhost:38989.
        assertEquals("localhost:38989", params.debugServerHost)
    }
}
