package app.scheme

import cn.zenrevik.tingshu.sv.business.scheme.handler.base.SchemeHandlerEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A link's action reaches its handler among those SchemeHandlerManager registers. (The root and
 * home tab handlers read TabState, whose AppConfig waits for the app's route table, so they are
 * not driven here yet.)
 */
@RunWith(RobolectricTestRunner::class)
class SchemeHandlersTest {

    private fun handler(action: String) =
        SchemeHandlerEnum.all().map { it.handler() }.single { it.getScheme() == action }

    @Test
    fun everyActionIsNamedOnceAndAnEvvivoViewLinkNeedsAnHttpUrl() {
        val actions = SchemeHandlerEnum.all().map { it.handler().getScheme() }
        assertFalse(actions.any { it.isEmpty() })
        assertEquals(actions.size, actions.toSet().size)

        assertFalse(handler("hippyview").handle(emptyMap()))
        assertFalse(handler("hippyview").handle(mapOf("url" to "file%3A%2F%2Fx")))
    }
}
