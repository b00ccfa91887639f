/*
 * Takes the shared-preferences module that a render view delegator registers into a RenderExport
 * and gives it the application as context. It then checks a round trip: getItem of an unset key
 * gives an empty string, setItem with a JSON key and value stores it, getItem then returns it, and
 * an unknown method name gives null.
 */
package app.bridge

import app.callback2.JalderelRenderViewDelegator
import ik.RenderExport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A page's storage calls reach the module that the render view's delegator registers. */
@RunWith(RobolectricTestRunner::class)
class SharedPreferencesModuleTest {

    @Test
    fun setItemIsReadBackByGetItem() {
        val export = RenderExport()
        JalderelRenderViewDelegator("page").registerExternalModule(export)
        val module = export.module("KRSharedPreferencesModule") as SharedPreferencesModule
        module.context = RuntimeEnvironment.getApplication()

        assertEquals("", module.call("getItem", "jumpText", null))
        module.call("setItem", """{"key":"jumpText","value":"go"}""", null)

        assertEquals("go", module.call("getItem", "jumpText", null))
        assertEquals(null, module.call("other", null, null))
    }
}
