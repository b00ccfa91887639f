package com.lordaren.lib_elbetix_core.widget.keyboard

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.common.util.WebLogger
import app.keyboard.KeyboardStateListener
import com.lordaren.lib_elbetix_core.R

/**
 * The web page's input bar (ElbeTix keyboard and the old web view's keyboard bridge): an input
 * field, a send button and an optional "big horn" switch. Sending tells the listener
 * onComplement; closing the bar keeps the unsent text (see [textOrTmp]) and tells onHide.
 * Settings made before the view exists are applied when it is created.
 */
class KeyboardFragment : Fragment() {

    private var listener: KeyboardStateListener? = null
    private var postBar: View? = null
    private var input: EditText? = null
    private var sendButton: TextView? = null
    private var bigHorn: CompoundButton? = null

    private var supportEmpty = false
    private var wordLimit = 0
    private var inputType = EditorInfo.TYPE_CLASS_TEXT
    private var imeOptions = EditorInfo.IME_ACTION_SEND
    private var btnText: String? = null
    private var btnTextColor: Int? = null
    private var btnBgColor: Int? = null
    private var defaultWord = ""
    private var bigHornHint = ""
    private var lastDefaultText: String? = null
    private var pendingText: String? = null
    private var bigHornVisible = false
    private var bigHornChecked = false
    private var bigHornColors: ColorStateList? = null

    /** Text typed but not sent when the bar was last closed. */
    private var tmpText = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.web_keyboard_fragment, container, false)
        postBar = root.findViewById(R.id.web_keyboard_post_bar)
        input = root.findViewById(R.id.web_keyboard_input)
        sendButton = root.findViewById(R.id.web_keyboard_send)
        bigHorn = root.findViewById(R.id.web_keyboard_big_horn)
        sendButton?.setOnClickListener { complete() }
        input?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId != EditorInfo.IME_NULL) complete()
            true
        }
        bigHorn?.setOnCheckedChangeListener { _, checked ->
            bigHornChecked = checked
            applyHint()
        }
        applyConfig()
        pendingText?.let { setText(it) }
        pendingText = null
        return root
    }

    private fun complete() {
        if (text.isEmpty() && !supportEmpty) {
            return
        }
        listener?.onComplement()
    }

    private fun applyHint() {
        input?.hint = if (bigHornChecked && bigHornHint.isNotEmpty()) bigHornHint else defaultWord
    }

    private fun applyConfig() {
        val edit = input ?: return
        edit.inputType = inputType
        edit.imeOptions = imeOptions or EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_FLAG_NO_FULLSCREEN
        edit.filters = if (wordLimit > 0) arrayOf(InputFilter.LengthFilter(wordLimit)) else arrayOf()
        btnText?.let { sendButton?.text = it }
        btnTextColor?.let { sendButton?.setTextColor(it) }
        btnBgColor?.let { sendButton?.setBackgroundColor(it) }
        bigHorn?.visibility = if (bigHornVisible) View.VISIBLE else View.GONE
        bigHorn?.isChecked = bigHornChecked
        bigHornColors?.let { bigHorn?.buttonTintList = it }
        applyHint()
    }

    /** Colours come as "RRGGBB"/"AARRGGBB" with or without '#'; null when unreadable. */
    private fun parseColor(color: String?): Int? {
        if (color.isNullOrEmpty()) return null
        return try {
            Color.parseColor(if (color.startsWith("#")) color else "#$color")
        } catch (e: IllegalArgumentException) {
            WebLogger.warn(TAG, "bad colour $color")
            null
        }
    }

    /** Lets an empty input be sent. */
    fun supportEmpty(support: Boolean) {
        supportEmpty = support
    }

    fun setEventListener(listener: KeyboardStateListener?) {
        this.listener = listener
    }

    /** The input, trimmed; "" when there is none. */
    val text: String
        get() = input?.text?.toString()?.trim() ?: ""

    /** The input, or the text left unsent when the bar last closed. */
    val textOrTmp: String
        get() = text.ifEmpty { tmpText }

    val isSelectedBigHorn: Boolean
        get() = bigHornChecked

    fun clearTextInput() {
        input?.setText("")
    }

    /** At most [limit] characters; 0 or less for no limit. */
    fun setWordLimit(limit: Int) {
        wordLimit = limit
        applyConfig()
    }

    /** The input's type (InputType class) and its enter action (EditorInfo IME action). */
    fun setConfigs(inputType: Int, imeOptions: Int) {
        this.inputType = inputType
        this.imeOptions = imeOptions
        applyConfig()
    }

    fun setBtnText(text: String) {
        btnText = text
        applyConfig()
    }

    fun setBtnTextColor(color: String) {
        btnTextColor = parseColor(color)
        applyConfig()
    }

    fun setBtnBgColor(color: String) {
        btnBgColor = parseColor(color)
        applyConfig()
    }

    /** The hint shown while the input is empty. */
    fun setDefaultWord(word: String?) {
        defaultWord = word ?: ""
        applyHint()
    }

    fun setText(text: String?) {
        val edit = input
        if (edit == null) {
            pendingText = text
            return
        }
        edit.setText(text ?: "")
        setTextInputPosition()
    }

    /** Puts [text] in the input unless the user typed over the same default before. */
    fun setDefaultText(text: String?) {
        val edit = input
        if (edit == null || edit.text.isEmpty() || lastDefaultText != text) {
            setText(text)
        }
        lastDefaultText = text
    }

    /** Moves the cursor to the end of the input. */
    fun setTextInputPosition() {
        val edit = input ?: return
        edit.setSelection(edit.text.length)
    }

    /**
     * The switch's colours when on and off (the page also names thumb icons, which this bar does
     * not draw).
     */
    fun setBigHornSwitchConfig(selectedColor: String?, selectedIcon: String?, defaultColor: String?, defaultIcon: String?) {
        val on = parseColor(selectedColor) ?: return
        val off = parseColor(defaultColor) ?: return
        bigHornColors = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()), intArrayOf(on, off))
        applyConfig()
    }

    fun setBigHornSwitchVisibility() {
        bigHornVisible = true
        applyConfig()
    }

    fun setBigHornSwitchInVisibility() {
        bigHornVisible = false
        applyConfig()
    }

    /** Sets the switch, and the hint used while it is on. */
    fun setBigHornSwitchStatus(selected: Boolean, hint: String?) {
        bigHornHint = hint ?: ""
        bigHornChecked = selected
        applyConfig()
    }

    /** Shows the bar and opens the soft keyboard on the input. */
    fun setFocus(): Boolean {
        val edit = input ?: return false
        postBar?.visibility = View.VISIBLE
        edit.requestFocus()
        val imm = edit.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT)
        return true
    }

    fun isAlive(): Boolean {
        val activity = activity ?: return false
        return isAdded && !activity.isFinishing && !activity.isDestroyed
    }

    /** Hides the bar and the soft keyboard, keeping the unsent text, and tells the listener. */
    fun closePostBar() {
        tmpText = text
        clearTextInput()
        val edit = input
        if (edit != null) {
            val imm = edit.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(edit.windowToken, 0)
        }
        postBar?.visibility = View.GONE
        listener?.onHide()
    }

    companion object {
        private const val TAG = "ElbeTixKeyboardFragment"
    }
}
