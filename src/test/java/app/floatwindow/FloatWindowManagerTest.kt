/*
 * Shows a float on a Robolectric activity through FloatWindowManager's builder, finds it again by
 * tag and dismisses it. A builder with no layout shows nothing. The layout callback receives the
 * same view that findView later returns.
 */
package app.floatwindow

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import cn.zenrevik.tingshu.lite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The floating view of an activity, as the money task's hanging corner shows it. */
@RunWith(RobolectricTestRunner::class)
class FloatWindowManagerTest {

    @Test
    fun showsTheLayoutUnderItsTagAndDismissesIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var bound: View? = null
        FloatWindowManager.with(activity)
            .setLocation(Gravity.END, 0, 0)
            .setLayout(R.layout.demo_main_item_title) { bound = it }
            .setTag("float_test")
            .show()

        // findView returns the inflated layout; its parent holds the FrameLayout params that carry
        // the gravity.
        val content = FloatWindowManager.findView(activity, "float_test")
        assertNotNull(content?.findViewById(R.id.txt_title))
        assertSame(content, bound)
        // With no offset the float takes the gravity it was given.
        assertEquals(Gravity.END, ((content!!.parent as View).layoutParams as FrameLayout.LayoutParams).gravity)

        FloatWindowManager.dismiss(activity, "float_test")
        // After dismiss the tag finds no view.
        assertNull(FloatWindowManager.findView(activity, "float_test"))
    }

    @Test
    fun withoutALayoutNothingIsShown() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        FloatWindowManager.with(activity).setTag("no_layout").show()
        // show with no layout adds nothing under the tag.
        assertNull(FloatWindowManager.findView(activity, "no_layout"))
    }
}
