/*
 * Builds ProgressDialog over a real activity, shows it, and reads its cancelable flag through the
 * Robolectric shadow. The tip text view is looked up by id after show and checked again after each
 * setTip call, so the same view instance has to reflect both the non-empty and the empty tip.
 */
package com.lordaren.modular.common.ui.dialog

import android.view.View
import android.widget.TextView
import app.res3.IdRes2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProgressDialogTest {

    /** The loading dialog cannot be cancelled by the user; an empty tip hides the text. */
    @Test
    fun theDialogShowsItsTipAndStaysUp() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val dialog = ProgressDialog(activity)
        dialog.show()
        assertFalse(shadowOf(dialog).isCancelable)

        dialog.setTip("上传中")
        val tip = dialog.findViewById<TextView>(IdRes2.tvTip)
        assertEquals("上传中", tip.text.toString())
        assertEquals(View.VISIBLE, tip.visibility)
        dialog.setTip("")
        assertEquals(View.GONE, tip.visibility)
    }
}
