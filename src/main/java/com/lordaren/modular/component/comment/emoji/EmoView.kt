package com.lordaren.modular.component.comment.emoji

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.keyboard.EmojiTextUtil

/**
 * The comment box's emoji panel: a row of emoji; a tap puts the emoji's tag ([em]e100[/em], the form
 * the app's texts carry) into the bound edit text at its cursor, shown there as an emoji mark.
 */
class EmoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var editText: EditText? = null

    init {
        orientation = HORIZONTAL
        for (i in 0 until EMOJI_COUNT) {
            val tag = "[em]e${FIRST_EMOJI + i}[/em]"
            addView(TextView(context).apply {
                gravity = Gravity.CENTER
                text = emoji(tag)
                setOnClickListener { insert(tag) }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    /** The edit text the panel's emoji go into. */
    fun bindEditText(editText: EditText) {
        this.editText = editText
    }

    private fun insert(tag: String) {
        val edit = editText ?: return
        val text = edit.text
        val start = edit.selectionStart.coerceIn(0, text.length)
        text.insert(start, emoji(tag))
    }

    private fun emoji(tag: String): SpannableStringBuilder =
        SpannableStringBuilder(tag).also { EmojiTextUtil.applyEmojiSpans(context, it) }

    companion object {
        private const val FIRST_EMOJI = 100
        private const val EMOJI_COUNT = 8
    }
}
