/*
 * Shows a horizontal panel with a decrement button, a number field and an increment button, and
 * keeps the field's text in step with the public number. All typed text goes through one
 * TextWatcher. It rejects negatives and non-numbers, turns empty or zero text into 1, caps the
 * value at maxNumber and reports the result to NumberEditListener. The buttons read the field,
 * step it by one within the bounds and report the field's new value to NumberChangeListener.
 * Because the buttons write through setText, each step also runs through the watcher first. A
 * maxNumber of 0 means there is no upper limit.
 */
package com.lordaren.modular.common.ui.layout

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import app.res3.IdRes2
import app.res3.LayoutRes2

class NumberEditLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val decButton: Button
    private val incButton: Button
    private val numberEdit: EditText
    /**
     * Last accepted value; the watcher compares new text with it to tell its own setText calls
     * apart from user edits.
     */
    var number = 0
    /**
     * Zero turns off the upper cap, both in the watcher and in the increment button.
     */
    var maxNumber = 0
    /**
     * Only the decrement button checks this floor; for typed text the watcher's floor is 1.
     */
    var minNumber = 0

    /**
     * Receives every value the watcher accepts, including the 1 it puts in place of empty text.
     */
    interface NumberEditListener {
        fun onNumberChanged(number: Int)
    }

    /**
     * Called after a button click with the value then in the field, even when a bound stopped the
     * step.
     */
    interface NumberChangeListener {
        fun onIncrease(number: Int)
        fun onDecrease(number: Int)
    }

    private var numberEditListener: NumberEditListener? = null

    var numberChangeListener: NumberChangeListener? = null

    fun setNumberEditListener(l: NumberEditListener) {
        numberEditListener = l
    }

    init {
        LayoutInflater.from(this.context).inflate(LayoutRes2.numberedit_panel, this, true)
        this.orientation = HORIZONTAL
        // Views exist only after the panel layout has been inflated
        decButton = findViewById(IdRes2.btn_dec)
        incButton = findViewById(IdRes2.btn_inc)
        numberEdit = findViewById(IdRes2.ed_number)
        numberEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // Snapshot taken before any branch changes number, so a rejected edit can put it
                // back.
                val tempNumber = number
                if (editable != null && TextUtils.isEmpty(editable.toString())) {
                    numberEditListener?.onNumberChanged(1)
                    number = 1
                    // number is set first, so the watcher call this setText triggers finds equal
                    // text and stops.
                    numberEdit.setText("1")
                    return
                } else if (editable != null && tempNumber.toString() == editable.toString()) {
                    // Text equal to the stored number ends the re-entry caused by this watcher's
                    // own setText calls.
                    return
                } else if (editable != null && editable.toString().startsWith("-", true)) {
                    // A leading minus restores the previous text, so negatives never reach number.
                    numberEdit.setText(tempNumber.toString())
                    return
                } else {
                    try {
                        // Text too large for Int or not numeric ends in a catch, which puts the
                        // old value back.
                        number = editable.toString().toInt()
                    } catch (e: NumberFormatException) {
                        numberEdit.setText(tempNumber.toString())
                        number = tempNumber
                        return
                    } catch (e: Exception) {
                        numberEdit.setText(tempNumber.toString())
                        number = tempNumber
                        return
                    }
                    if (number == 0) {
                        // Typed "0" becomes "1"; this setText re-enters the watcher, which accepts
                        // 1 and reports it.
                        numberEdit.setText("1")
                    } else if (number.toString() != editable.toString()) {
                        // Leading zeros are stripped this way: "007" parses to 7 and the field is
                        // rewritten to "7".
                        numberEdit.setText(number.toString())
                    }
                    // Example with maxNumber 10: typing "15" sets number to 10 and the field to
                    // "10".
                    if (maxNumber != 0 && number > maxNumber) {
                        number = maxNumber
                        numberEdit.setText(maxNumber.toString())
                    }
                    numberEditListener?.onNumberChanged(number)
                }
            }

        })

        // The setText here runs the watcher synchronously, so the listener below sees the value
        // after the watcher's checks.
        decButton.setOnClickListener {
            if (!TextUtils.isEmpty(numberEdit.text.toString())) {
                number = Integer.parseInt(numberEdit.text.toString())
                if (number > minNumber) {
                    numberEdit.setText((number - 1).toString())
                }
                numberChangeListener?.onDecrease(Integer.parseInt(numberEdit.text.toString()))
            }
        }
        incButton.setOnClickListener {
            if (!TextUtils.isEmpty(numberEdit.text.toString())) {
                number = Integer.parseInt(numberEdit.text.toString())
                // With maxNumber 5 and the field at "5", nothing is written, but onIncrease still
                // reports 5.
                if (number < maxNumber || maxNumber == 0) {
                    numberEdit.setText((number + 1).toString())
                }

                numberChangeListener?.onIncrease(Integer.parseInt(numberEdit.text.toString()))
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

}
