/*
 * Starts the loader through EvvivoGlobal.ensureInit and checks that it came up with the Service
 * init type. It then checks how ZenroDorBundleInfo.createFromUrl reads a page link's query and how
 * the debug screen, reached through its route, switches on remote debug. The last test covers
 * EvvivoHelper.compareVersions. Every test calls ensureInit first.
 */
package app.evvivo

import android.widget.ToggleButton
import com.tencent.kg.evvivo.loader.EvvivoLoaderInitMonitor
import com.tencent.kg.evvivo.loader.ZenroDorBundleInfo
import com.tencent.kg.evvivo.loader.ui.EvvivoDebugConfigActivity
import com.tencent.kg.evvivo.loader.util.EvvivoHelper
import com.tencent.mtt.hippy.common.HippyMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router

@RunWith(RobolectricTestRunner::class)
class EvvivoLoaderTest {

    @Test
    fun loaderInitsAndParsesPageLinks() {
        EvvivoGlobal.ensureInit()
        assertTrue(EvvivoGlobal.isInitialized())
        assertEquals(EvvivoLoaderInitMonitor.InitType.Service, EvvivoLoaderInitMonitor.initType)

        val params = HippyMap()
        // The evvivo parameter gives the project name and version gives the version; the same
        // version is also written into params as projectVersion.
        val info = ZenroDorBundleInfo.createFromUrl("qmdj://evvivo?evvivo=demo&version=1.2.3&engineMode=single", params)!!
        assertEquals("demo", info.projectName)
        assertEquals("1.2.3", info.version)
        // the url's engine mode wins over the resolver's answer
        assertEquals(ZenroDorBundleInfo.EngineMode.TAG_SINGLE_ENGINE_MODE, info.engineMode)
        assertEquals("1.2.3", params.getString("projectVersion"))

        // no project, no bundle; no version in the url and none downloaded gives an empty one
        assertNull(ZenroDorBundleInfo.createFromUrl("qmdj://evvivo?version=1", HippyMap()))
        val plain = ZenroDorBundleInfo.createFromUrl("qmdj://evvivo?evvivo=other", HippyMap())!!
        assertEquals("", plain.version)
        assertEquals(ZenroDorBundleInfo.EngineMode.TAG_NORMAL_ENGINE_MODE, plain.engineMode)
        // an extra value with a percent sign in it still gives a bundle
        assertEquals("50%", ZenroDorBundleInfo.createFromUrl("qmdj://evvivo?evvivo=demo&extra=50%25", HippyMap())!!.extra)
    }

    @Test
    fun debugScreenSwitchTurnsOnRemoteDebugOfNewPages() {
        EvvivoGlobal.ensureInit()
        // the debug menu's "Evvivo" row opens its route
        val app = RuntimeEnvironment.getApplication()
        Router.init(app)
        // The route starts the debug activity; Robolectric records the intent as the next started
        // activity rather than running it.
        Router.getInstance().build("/evvivoComponent/debug").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(EvvivoDebugConfigActivity::class.java.name, intent.component?.className)
        // The activity is built from the recorded intent so it starts just as the route asked.
        val activity = Robolectric.buildActivity(EvvivoDebugConfigActivity::class.java, intent).setup().get()
        val remote = activity.findViewById<ToggleButton>(res.R.id.remote_debug_switch)!!
        assertFalse(remote.isChecked)
        // The switch is off in a fresh run, and the click turns it on.
        remote.performClick()

        assertTrue(EvvivoDebugConfigActivity.isRemoteDebugStatus())
        // A bundle created after the click reports remoteDebug as true.
        assertTrue(ZenroDorBundleInfo.createFromUrl("qmdj://evvivo?evvivo=demo", HippyMap())!!.remoteDebug)
    }

    @Test
    fun versionsCompareByNumberPerPart() {
        // Parts compare as numbers: 10 beats 9 in the third part, and 2 is below 10 in the second,
        // the reverse of text order.
        assertTrue(EvvivoHelper.compareVersions("1.0.10", "1.0.9") > 0)
        assertTrue(EvvivoHelper.compareVersions("1.2", "1.10") < 0)
        assertEquals(0, EvvivoHelper.compareVersions("2.0.1", "2.0.1"))
        // A null first version gives exactly -1 against 1.0.
        assertEquals(-1, EvvivoHelper.compareVersions(null, "1.0"))
    }
}
