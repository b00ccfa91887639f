/*
 * Builds NumberEditLayout without a parent and drives its increment button, decrement button and
 * text field directly. Bounds are set through the minNumber and maxNumber properties before any
 * input. A second layout, left without bounds, shows that stepping from the same start is not held
 * to the first layout's maximum.
 */
package com.lordaren.modular.common.ui.layout

import android.widget.Button
import android.widget.EditText
import app.res3.IdRes2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NumberEditLayoutTest {

    /** The buttons step within [minNumber, maxNumber]; a typed number above the maximum is clamped. */
    @Test
    fun theNumberStaysWithinItsBounds() {
        val layout = NumberEditLayout(RuntimeEnvironment.getApplication())
        layout.minNumber = 1
        layout.maxNumber = 3
        val edit = layout.findViewById<EditText>(IdRes2.ed_number)
        val inc = layout.findViewById<Button>(IdRes2.btn_inc)
        val dec = layout.findViewById<Button>(IdRes2.btn_dec)

        edit.setText("2")
        // From 2, the first click gives 3; the second, already at the maximum 3, leaves it at 3.
        inc.performClick(); inc.performClick()
        assertEquals("3", edit.text.toString())
        // 3 goes to 2, then to 1, and the third click stays at the minimum 1.
        dec.performClick(); dec.performClick(); dec.performClick()
        assertEquals("1", edit.text.toString())
        // Typed text is clamped too, not only button steps: 9 is above the maximum and becomes 3.
        edit.setText("9")
        assertEquals("3", edit.text.toString())

        // With no maximum set, the number rises freely.
        val open = NumberEditLayout(RuntimeEnvironment.getApplication())
        open.findViewById<EditText>(IdRes2.ed_number).setText("2")
        open.findViewById<Button>(IdRes2.btn_inc).performClick()
        assertEquals("3", open.findViewById<EditText>(IdRes2.ed_number).text.toString())
    }
}
