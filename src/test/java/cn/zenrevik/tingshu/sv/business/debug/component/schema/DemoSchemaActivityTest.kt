/*
 * Opens the schema demo through its route and types two links into its edit box. An app link must
 * start MainActivity with the mine tab handed over. A web address must start the ElbeTix container
 * with the address in its params.
 */
package cn.zenrevik.tingshu.sv.business.debug.component.schema

import app.core.AppContextHolder
import app.roottab.RootEnteredParamsHolder
import app.runtime.LifecycleDispatcher
import cn.zenrevik.tingshu.lite.MainActivity
import cn.zenrevik.tingshu.sv.component.service.root.RootTab
import com.lordaren.lib_elbetix_base.bean.ElbeTixParams
import com.lordaren.lib_elbetix_core.contain.ElbeTixActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router

@RunWith(RobolectricTestRunner::class)
class DemoSchemaActivityTest {

    /** A typed app link goes to its handler; a typed web address opens the web container. */
    @Test
    fun typedLinksOpenTheirPages() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.init(app)
        Router.init(app)
        // Activity tracking is registered before any activity is built, so the dispatcher sees the
        // demo page start.
        LifecycleDispatcher.getInstance().registerActivityTracking()
        Router.getInstance().build(DemoSchemaActivity.PATH).navigation()
        val page = Robolectric.buildActivity(DemoSchemaActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        page.binding.editText.setText("qmdj://link.example/?action=rootTab&tab=mine")
        page.binding.jumpButton.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // takeParams returns the params the link left for the main page; tab=mine in the query
        // becomes RootTab.MINE.
        assertEquals(RootTab.MINE, RootEnteredParamsHolder.takeParams().mTab)

        val address = "https://web.example/page?a=1&b=2"
        page.binding.editText.setText(address)
        page.binding.jumpButton.performClick()
        val web = shadowOf(app).nextStartedActivity
        assertEquals(ElbeTixActivity::class.java.name, web.component!!.className)
        // The whole typed address, query included, arrives as the title of the ElbeTixParams
        // extra.
        assertEquals(address, web.getParcelableExtra<ElbeTixParams>("ElbeTixParams")!!.title)
    }
}
