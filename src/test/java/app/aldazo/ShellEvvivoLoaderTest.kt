/*
 * Checks that ShellEvvivoLoader.configureEngine fills an EvvivoConfig with an application, an
 * executor and an interceptor. It also checks that the engine params the interceptor makes for a
 * bundle carry a module provider whose native modules include the core, storage and playlet page
 * APIs.
 */
package app.aldazo

import app.evvivo.EvvivoConfig
import com.lordaren.pigeon.api.playlet.pages.PlayletPages
import com.lordaren.pigeon.api.tmebase.base.TmebaseSystem
import com.lordaren.pigeon.api.tmebase.bundle.TmebaseBundle
import com.tencent.base.Global
import com.tencent.kg.evvivo.loader.ZenroDorBundleInfo
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ShellEvvivoLoaderTest {

    @Test
    fun enginesOfTheManifestModuleGetTheAppsPageApis() {
        Global.z(RuntimeEnvironment.getApplication())
        val option = EvvivoConfig()
        ShellEvvivoLoader().configureEngine(option)
        assertNotNull(option.application)
        assertNotNull(option.executor)

        val params = option.interceptor!!.createEngineParams(ZenroDorBundleInfo())
        // single() fails the test unless exactly one provider is an EvvivoModuleProvider; the
        // returned modules map is keyed by API class.
        val modules = params.providers.filterIsInstance<app.torlalin.EvvivoModuleProvider>().single().getNativeModules(null)
        // one module of each group: core (tmebase), storage (bundles), the app's own (playlet)
        assertTrue(modules.keys.containsAll(listOf(TmebaseSystem::class.java, TmebaseBundle::class.java, PlayletPages::class.java)))
    }
}
