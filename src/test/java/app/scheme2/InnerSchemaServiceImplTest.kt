package app.scheme2

import android.app.Activity
import android.content.Intent
import com.lordaren.modular.component.framework.provider.IInnerSchemaService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import router.Router

/**
 * A link the app accepts leaves its inner scheme for the next page: the routed inner schema
 * service (/innerSchema/service, which SvActivity calls as it opens) puts it on that page's intent.
 */
@RunWith(RobolectricTestRunner::class)
class InnerSchemaServiceImplTest {

    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).get() }

    @Before
    fun setUp() {
        Router.init(RuntimeEnvironment.getApplication())
        // Nothing left over from an earlier link.
        while (true) {
            val page = Intent()
            IInnerSchemaService.getService().openSchema(activity, page)
            if (page.extras == null) break
        }
    }

    @Test
    fun acceptedLinkHandsItsInnerSchemeToTheNextPageOnce() {
        SchemeHandlerManager.handleScheme("qmdj://link.example/?action=none&innerScheme=qmdj%3A%2F%2Flink.example%2F%3Faction%3Dx")

        val page = Intent()
        IInnerSchemaService.getService().openSchema(activity, page)
        val source = page.getParcelableExtra<Intent>("key_scheme_source")!!
        assertEquals("qmdj%3A%2F%2Flink.example%2F%3Faction%3Dx", source.getStringExtra("innerScheme"))

        // Taken once: the page after it gets nothing.
        val next = Intent()
        IInnerSchemaService.getService().openSchema(activity, next)
        assertNull(next.extras)
    }

    @Test
    fun foreignSchemeOrHostQueuesNothing() {
        assertFalse(SchemeHandlerManager.handleScheme("https://link.example/?action=none&innerScheme=a"))
        assertFalse(SchemeHandlerManager.handleScheme("qmdj://other.example/?action=none&innerScheme=a"))

        val page = Intent()
        IInnerSchemaService.getService().openSchema(activity, page)
        assertNull(page.extras)
    }
}
