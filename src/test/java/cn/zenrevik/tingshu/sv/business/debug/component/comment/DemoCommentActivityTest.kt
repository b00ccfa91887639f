/*
 * Follows the comment demo's debug route to DemoCommentActivity, then taps an emoji in its panel
 * and checks where the emoji's tag lands in the edit box.
 */
package cn.zenrevik.tingshu.sv.business.debug.component.comment

import android.widget.EditText
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router
import ui.resources.ViewIds

/** The comment demo opened by its debug route: a tapped emoji goes into the comment box at its cursor. */
@RunWith(RobolectricTestRunner::class)
class DemoCommentActivityTest {

    @Test
    fun theRouteOpensTheCommentBoxWhoseEmojiPanelWritesIntoIt() {
        val app = RuntimeEnvironment.getApplication()
        Router.init(app)
        Router.getInstance().build(DemoCommentActivity.PATH).navigation()
        // The intent the router started is read back from the application's shadow and reused to
        // build the activity.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(DemoCommentActivity::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(DemoCommentActivity::class.java, intent).setup().get()
        val edit = activity.findViewById<EditText>(ViewIds.edit_text)
        edit.setText("hi")
        edit.setSelection(1)
        (activity.findViewById<LinearLayout>(ViewIds.emo_view).getChildAt(1)).performClick()
        // With text "hi" and the cursor at 1, the tag of the emoji at child index 1 goes in
        // between h and i, not at the end.
        assertEquals("h[em]e101[/em]i", edit.text.toString())
    }
}
