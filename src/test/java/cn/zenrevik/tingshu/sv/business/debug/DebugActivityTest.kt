package cn.zenrevik.tingshu.sv.business.debug

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import router.Router
import ui.resources.ViewIds

@RunWith(RobolectricTestRunner::class)
class DebugActivityTest {

    @Test
    fun showsTheDemoMenuWithHeadersAndEntries() {
        Router.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        val list = activity.binding.recyclerView
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)

        val adapter = list.adapter!!
        assertEquals(24, adapter.itemCount)
        // A header row and a normal row use different layouts.
        assertTrue(adapter.getItemViewType(0) != adapter.getItemViewType(2))
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("基础组件", first.findViewById<TextView>(ViewIds.txt_title)!!.text.toString())
        val download = list.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("unifydownloader", download.findViewById<TextView>(ViewIds.txt_description)!!.text.toString())
    }
}
