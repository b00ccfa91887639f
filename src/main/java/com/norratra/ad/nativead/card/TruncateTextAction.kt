/*
 * Fits a TextView into two lines by cutting the text and appending "... " plus a suffix, then
 * marks the last two characters with a CloseIconSpan. Each pass cuts at the second line's visible
 * end minus trimCount; if the result still wraps past two lines, it schedules another pass after
 * layout with trimCount one higher.
 */
package com.norratra.ad.nativead.card

import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.widget.TextView
import com.norratra.ad.base.color.ColorUtils
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.common.log.Logger
import com.norratra.ad.env.span.CloseIconSpan
import com.norratra.ad.util.DisplayUtils

class TruncateTextAction(
    val delegate: MidcardDelegate,
    val textView: TextView,
    val text: String,
    val trimCount: Int,
    val suffix: String
) : () -> Unit {
    override fun invoke() {
        val text = if (textView.lineCount > 2) {
            //最后可以展示的字
            val lastCharShown = textView.layout.getLineVisibleEnd(1)
            this.text.substring(
                0,
                lastCharShown - trimCount
            ) + "... $suffix"
        } else {
            this.text
        }
        textView.text = text
        if (textView.lineCount > 2) {
            try {
                // Every retry cuts from the untruncated text, dropping one more character than the
                // previous pass.
                ViewUtils.afterLayout(textView, TruncateTextAction(delegate, textView, this.text, trimCount + 1, suffix))
            } catch (e: Throwable) {
                Logger.debug(TAG, "getTruncatedString, error: ", e)
            }
        } else {
            Logger.debug(TAG, "setSpannableText")
            val spannableString = SpannableString(textView.text)
            var color = ColorUtils.parseColorOrNull("#FFC0BEC1")
            // Fallback used when the color string fails to parse.
            if(color == null){
                color = -4145471
            }

            // The span covers the last two characters of whatever text was finally set, truncated
            // or not.
            spannableString.setSpan(
                CloseIconSpan(
                    color,
                    0f,
                    0xffffffff.toInt(),
                    DisplayUtils.dipToPx(textView.context, 2f),
                    DisplayUtils.dipToPx(textView.context, 8f),
                    style = Paint.Style.FILL
                ), textView.text.length - 2, textView.text.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textView.text = spannableString
        }
    }

    companion object {
        private const val TAG = "NativeMidcardDelegate"
    }
}
